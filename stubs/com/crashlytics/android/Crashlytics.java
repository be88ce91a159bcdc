package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics): an empty kit for
 * Fabric.with; no crash is reported anywhere.
 */
public class Crashlytics extends Kit {
}
