// Stand-in for the Pangle SDK's feed (native) ad: its texts, button text included, and images are
// made from the request (slot id and accepted image size); the image addresses point nowhere, since
// nothing is fetched.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class TTFeedAd {

    public final AdSlot adSlot;
    private final TTImage icon;
    private final List<TTImage> imageList = new ArrayList<TTImage>();

    TTFeedAd(AdSlot adSlot) {
        this.adSlot = adSlot;
        icon = new TTImage(100, 100, "standin://" + adSlot.codeId + "/icon.png");
        imageList.add(new TTImage(adSlot.imgAcceptedWidth, adSlot.imgAcceptedHeight, "standin://" + adSlot.codeId + "/image.png"));
    }

    public TTImage getIcon() {
        return icon;
    }

    public List<TTImage> getImageList() {
        return imageList;
    }

    public String getTitle() {
        return "Feed ad " + adSlot.codeId;
    }

    public String getDescription() {
        return "Stand-in feed ad for slot " + adSlot.codeId;
    }

    public String getSource() {
        return "stand-in";
    }

    public String getButtonText() {
        return "Open " + adSlot.codeId;
    }
}
