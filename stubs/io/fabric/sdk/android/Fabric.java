// Stand-in for the Fabric SDK, which no registry here serves: it starts the kits it is given
// nowhere, records nothing and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
