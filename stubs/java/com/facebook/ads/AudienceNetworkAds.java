// Stand-in for Meta Audience Network's start-up call: keeps the context it was initialised with.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static Context initializedContext;

    public static void initialize(Context context) {
        initializedContext = context;
    }
}
