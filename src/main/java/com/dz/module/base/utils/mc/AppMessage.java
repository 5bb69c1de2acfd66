package com.dz.module.base.utils.mc;

/**
 * A message the message centre hands to the UI components ({@code receiveMessage}): what
 * happened, and its data.
 */
public class AppMessage {
    private final String type;
    private final Object data;

    public AppMessage(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
