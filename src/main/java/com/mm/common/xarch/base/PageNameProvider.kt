/*
 * Supplies the page name that BaseFragment matches to choose tracking events.
 */
package com.mm.common.xarch.base

interface PageNameProvider {
    fun getPageName(): String
}
