// Stand-in for the ironSource SDK's integration check: counts the checks and logs that no
// adapters are present.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {

    public static int validateIntegrationCalls;

    public static void validateIntegration(Activity activity) {
        validateIntegrationCalls++;
        Log.i("IntegrationHelper", "ironSource stand-in: no adapters to validate");
    }
}
