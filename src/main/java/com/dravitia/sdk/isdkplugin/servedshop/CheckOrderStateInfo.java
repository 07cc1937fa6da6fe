package com.dravitia.sdk.isdkplugin.servedshop;

public class CheckOrderStateInfo {
}
