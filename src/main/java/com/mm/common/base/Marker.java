/*
 * Empty interface with no methods, so implementers provide nothing.
 */
package com.mm.common.base;

public interface Marker {

}
