package com.alteria.events;

/**
 * Posted by SearchAdapter when a search result was picked.
 */
public class OnListSelectedEvent {

    private final String key;

    public OnListSelectedEvent(String key) {
        this.key = key;
    }
}
