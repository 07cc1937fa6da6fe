/*
 * Unit placement: integer position and edges, float size, all zero until set.
 */
package com.dravitia.sdk.isdkplugin.advert.params;

public class AdUnitStyle {
    public int x;
    public int y;
    public int top;
    public int bottom;
    public float width;
    public float height;
}
