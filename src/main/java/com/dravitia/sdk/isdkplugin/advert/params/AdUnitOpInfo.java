package com.dravitia.sdk.isdkplugin.advert.params;

public class AdUnitOpInfo {
    public AdUnitQueryInfo queryInfo;
    /**
     * Starts non-null: show tracking reads opInfo.scene.
     */
    public OpInfo opInfo = new OpInfo();

    public static class OpInfo {
        public String scene;
    }
}
