/*
 * Immutable carrier of a single dizhi string, fixed at construction.
 */
package com.example.thecloudmanagement.event;

public class PostedEvent {

    private final String dizhi;

    public PostedEvent(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getDizhi() {
        return dizhi;
    }
}
