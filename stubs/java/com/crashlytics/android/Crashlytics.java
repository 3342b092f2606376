// A stand-in for the Crashlytics kit, which no registry serves here. Crash reporting is a service
// that is not rebuilt, so this kit reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
