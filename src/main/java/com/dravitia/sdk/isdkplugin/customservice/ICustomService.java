package com.dravitia.sdk.isdkplugin.customservice;

/**
 * Online customer service. No plugin of this version offers one.
 */
public interface ICustomService {
}
