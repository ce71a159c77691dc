package com.velvoza.oa.event;

/**
 * Posted by PushServer for each pushed notice ("n^...^<text>"), so the home screen refreshes its
 * counts.
 */
public class PushEvent {
    private final String message;

    public PushEvent(String message) {
        this.message = message;
    }

    /**
     * The push line as received.
     */
    public String getMessage() {
        return message;
    }
}
