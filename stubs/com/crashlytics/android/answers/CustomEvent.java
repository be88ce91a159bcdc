package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Answers analytics class com.crashlytics.android.answers.CustomEvent: a name
 * and its attributes, in the order they were put.
 */
public class CustomEvent {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public CustomEvent(String name) {
        this.name = name;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    /** For example "Click Options {VideoAd=create}". */
    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
