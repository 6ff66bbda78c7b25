package com.mm.module_weather2.model;

/**
 * Member-less class, so its instances carry no state at all.
 */
public class EmptyModel {
}
