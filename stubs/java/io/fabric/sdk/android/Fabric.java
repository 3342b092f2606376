// A stand-in for the Fabric SDK, which no registry serves here. Crash reporting is a service that
// is not rebuilt, so starting it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
