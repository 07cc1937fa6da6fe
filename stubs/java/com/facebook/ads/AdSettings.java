// Stand-in for Meta Audience Network's settings: keeps the test devices it was given.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdSettings {

    public static final List<String> testDevices = Collections.synchronizedList(new ArrayList<String>());

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
