package com.mm.calendar.bean

/**
 * One page of an article list: the articles, each with its id, title, summary, picture and page.
 */
class LunarNewsBean {
    class DataDTO {
        var lists: List<ListsDTO>? = null

        class ListsDTO {
            var id: String? = null
            var title: String? = null
            var intro: String? = null
            var image: String? = null
            var url: String? = null
        }
    }
}
