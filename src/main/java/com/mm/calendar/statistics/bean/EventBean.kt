/*
 * Pairs a nullable list of Event records with BasicBean's shared fields.
 */
package com.mm.calendar.statistics.bean

//事件bean
class EventBean : BasicBean {
    var content: List<Event>?

    constructor(content: List<Event>?) {
        this.content = content
    }
}
