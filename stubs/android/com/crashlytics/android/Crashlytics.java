package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics) handed to Fabric.with at
 * login. It reports nothing.
 */
public class Crashlytics extends Kit {
}
