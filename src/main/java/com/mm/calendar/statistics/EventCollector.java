/*
 * Collects statistics events in one static list shared by all callers. It hands them to
 * StatisticsApi in batches, either when the list fills up or when postEvents is called directly.
 */
package com.mm.calendar.statistics;

import com.mm.calendar.statistics.bean.Event;

import java.util.ArrayList;
import java.util.List;

public class EventCollector {
    private static final List<Event> eventList = new ArrayList<>();
    private static final int MAX_EVENT_COUNT = 50;

    public static void onEvent(String eventId, String value) {
        List<Event> events = eventList;
        events.add(new Event(eventId, value));
        // With a limit of 50, the 50th event triggers a post, and the list is cleared after the
        // post.
        if (events.size() >= MAX_EVENT_COUNT) {
            postEvents();
        }
    }

    public static void postEvents() {
        List<Event> events = eventList;
        if (events.size() == 0) {
            return;
        }
        StatisticsApi.postEventsStatistics(events);
        events.clear();
    }
}
