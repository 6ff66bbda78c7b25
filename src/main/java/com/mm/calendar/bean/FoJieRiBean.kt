package com.mm.calendar.bean

/**
 * A Buddhist festival of a day, as the festival list gives it: its id (its page is opened by it)
 * and title.
 */
class FoJieRiBean {
    class DataDTO {
        var id: String? = null
        var title: String? = null
    }
}
