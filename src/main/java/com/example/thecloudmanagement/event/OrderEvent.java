/*
 * Immutable carrier of a single type string, fixed at construction.
 */
package com.example.thecloudmanagement.event;

public class OrderEvent {

    private final String type;

    public OrderEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
