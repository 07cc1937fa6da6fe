package com.dravitia.sdk.isdkplugin.servedshop.params;

import com.dravitia.sdk.isdkplugin.shop.params.PayInfo;

/**
 * What the game buys through the served shop: the shop's pay info.
 */
public class ServedPayInfo extends PayInfo {
}
