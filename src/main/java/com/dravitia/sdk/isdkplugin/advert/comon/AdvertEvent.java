/*
 * Advert event with no fields; it carries nothing beyond its type.
 */
package com.dravitia.sdk.isdkplugin.advert.comon;

public class AdvertEvent {
}
