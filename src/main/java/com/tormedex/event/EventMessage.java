package com.tormedex.event;

import android.os.Bundle;

/**
 * The app's bus message: a request code saying what happened, a type naming the screen it is
 * for (or "" for everyone), and an optional bundle of extras.
 */
public class EventMessage {
    private final int requestCode;
    private final String type;
    private final Bundle bundle;

    public EventMessage(int requestCode, String type, Bundle bundle) {
        this.requestCode = requestCode;
        this.type = type;
        this.bundle = bundle;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public String toString() {
        return "EventMessage{requestCode=" + requestCode + ", type=" + type + "}";
    }
}
