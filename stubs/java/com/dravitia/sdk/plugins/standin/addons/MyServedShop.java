// Stand-in for the "standin" plugin's shop: nothing is ever paid here. It keeps each request in
// the public lists below; a payment fails as not paid and an order check reports the order unpaid.
package com.dravitia.sdk.plugins.standin.addons;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.servedshop.CheckOrderStateInfo;
import com.dravitia.sdk.isdkplugin.servedshop.CheckOrderStateResult;
import com.dravitia.sdk.isdkplugin.servedshop.IServedShop;
import com.dravitia.sdk.isdkplugin.servedshop.params.ServedPayInfo;
import com.dravitia.sdk.isdkplugin.servedshop.params.ServedPayResult;
import com.dravitia.sdk.isdkplugin.shop.params.PayErrorInfo;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.FTaskCallback;
import com.dravitia.sdklibs.tasks.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class MyServedShop implements IServedShop {
    public static final List<ServedPayInfo> payments = new ArrayList<>();
    public static final List<CheckOrderStateInfo> orderChecks = new ArrayList<>();

    @Override
    public void init(ChannelPlugin parent) {
    }

    @Override
    public String getName() {
        return "ServedShop";
    }

    @Override
    public void pay(ServedPayInfo payInfo, FTaskCallback<ServedPayResult, PayErrorInfo> callback) {
        payments.add(payInfo);
        callback.onFailed(new PayErrorInfo(-1, "PAY_UNPAID", "the payment was not made"));
    }

    @Override
    public void checkOrderState(CheckOrderStateInfo info, TaskCallback<CheckOrderStateResult> callback) {
        orderChecks.add(info);
        callback.onFailed(new ErrorInfo(-1, "ORDER_UNPAID", "the order is not paid"));
    }
}
