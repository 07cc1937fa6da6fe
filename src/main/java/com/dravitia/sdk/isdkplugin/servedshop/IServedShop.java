/*
 * Declares the two served-shop calls an addon must answer: pay reports failure as PayErrorInfo
 * through FTaskCallback, while checkOrderState uses a plain TaskCallback with ErrorInfo.
 */
package com.dravitia.sdk.isdkplugin.servedshop;

import com.dravitia.sdk.isdkplugin.common.ISDKAddon;
import com.dravitia.sdk.isdkplugin.servedshop.params.ServedPayInfo;
import com.dravitia.sdk.isdkplugin.servedshop.params.ServedPayResult;
import com.dravitia.sdk.isdkplugin.shop.params.PayErrorInfo;
import com.dravitia.sdklibs.tasks.FTaskCallback;
import com.dravitia.sdklibs.tasks.TaskCallback;

/**
 * Payments served by a channel: pay, and checking an order's state.
 */
public interface IServedShop extends ISDKAddon {
    void pay(ServedPayInfo payInfo, FTaskCallback<ServedPayResult, PayErrorInfo> callback);
    void checkOrderState(CheckOrderStateInfo info, TaskCallback<CheckOrderStateResult> callback);
}
