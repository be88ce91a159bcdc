package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the Answers analytics class com.crashlytics.android.answers.Answers: logCustom
 * sends nothing anywhere, it logs the event name and attributes through android.util.Log (tag
 * "Answers").
 */
public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
