/*
 * Holds one event's id and type as strings, copied from the constructor by the init block.
 */
package com.mm.calendar.statistics.bean

class Event(idStr: String, typeStr: String) {
    private var type: String = ""
    private var id: String = ""

    init {
        initAdData(idStr, typeStr)
    }

    private fun initAdData(id: String, type: String) {

        this.id = id
        this.type = type
    }
}
