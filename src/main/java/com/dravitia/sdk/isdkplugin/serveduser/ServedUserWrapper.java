/*
 * Bridges string-based calls into the plugin's user add-on. Each asynchronous method parses its
 * JSON parameter string into the typed request with PluginHelper.toJavaObject. It then forwards
 * the request to _plugin.getServedUser() together with a callback that
 * WrapperHelper.genNormalCallbacks builds from the caller's callbackId. The two synchronous
 * methods instead return the add-on's answer serialized with fastjson.
 */
package com.dravitia.sdk.isdkplugin.serveduser;

import com.alibaba.fastjson.JSON;
import com.dravitia.sdk.isdkplugin.common.BaseAddonWrapper;
import com.dravitia.sdk.isdkplugin.common.WrapperHelper;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.server.protols.ServedBindInfo;
import com.dravitia.sdklibs.server.protols.ServedLoginInfo;
import com.dravitia.sdklibs.utils.PluginHelper;

public class ServedUserWrapper extends BaseAddonWrapper {

    public void login(String callbackId, String paramsJson) {
        ServedLoginInfo param = PluginHelper.toJavaObject(paramsJson, ServedLoginInfo.class);
        _plugin.getServedUser().login(param, WrapperHelper.genNormalCallbacks(callbackId));
    }

    public void bind(String callbackId, String paramsJson) {
        ServedBindInfo param = PluginHelper.toJavaObject(paramsJson, ServedBindInfo.class);
        _plugin.getServedUser().bind(param, WrapperHelper.genNormalCallbacks(callbackId));
    }

    /**
     * callbackId is unused here, and the boolean comes back as the JSON text "true" or "false".
     */
    public String isLogined(String callbackId) {
        return JSON.toJSONString(_plugin.getServedUser().isLogined());
    }

    public void logout(String callbackId, String paramsJson) {
        AnyParams param = PluginHelper.toJavaObject(paramsJson, AnyParams.class);
        _plugin.getServedUser().logout(param, WrapperHelper.genNormalCallbacks(callbackId));
    }

    public void accountSwitch(String callbackId, String paramsJson) {
        ServedLoginInfo param = PluginHelper.toJavaObject(paramsJson, ServedLoginInfo.class);
        _plugin.getServedUser().accountSwitch(param, WrapperHelper.genNormalCallbacks(callbackId));
    }

    /**
     * A missing record serializes to the JSON literal null, which is what ServedUserBase yields
     * unless a subclass overrides it.
     */
    public String getRecordData(String callbackId) {
        return JSON.toJSONString(_plugin.getServedUser().getRecordData());
    }

    public void enterPlatform(String callbackId, String paramsJson) {
        ServedBindInfo param = PluginHelper.toJavaObject(paramsJson, ServedBindInfo.class);
        _plugin.getServedUser().enterPlatform(param, WrapperHelper.genNormalCallbacks(callbackId));
    }
}
