// Stand-in for the ironSource SDK's banner size: only the size the code asks for.
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize SMART = new ISBannerSize("SMART");

    public final String description;

    private ISBannerSize(String description) {
        this.description = description;
    }
}
