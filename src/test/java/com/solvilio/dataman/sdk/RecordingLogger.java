package com.solvilio.dataman.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A caller's logger that keeps each tag and message it is given while enabled. */
public class RecordingLogger implements Logger {

    final List<String> tags = new CopyOnWriteArrayList<>();
    final List<String> messages = new CopyOnWriteArrayList<>();
    volatile boolean enabled = true;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void log(String tag, String message) {
        tags.add(tag);
        messages.add(message);
    }
}
