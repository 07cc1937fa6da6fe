/*
 * Checks that GleeSDKV2.pay and checkOrderState pass their info to the shop plugin wrapped under
 * "standin" and answer through the given callbacks, and that both report NO_PLUGIN once that
 * wrapper is removed. Both callbacks add either the result or the error reason to one list, so the
 * list keeps the order in which answers arrived. The wrapper is registered again in a finally
 * block so that later tests still find it.
 */
package com.dravitia.gleesdk;

import static org.junit.Assert.*;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPluginWrapper;
import com.dravitia.sdk.isdkplugin.common.PluginManager;
import com.dravitia.sdk.isdkplugin.servedshop.CheckOrderStateInfo;
import com.dravitia.sdk.isdkplugin.servedshop.CheckOrderStateResult;
import com.dravitia.sdk.isdkplugin.servedshop.params.ServedPayInfo;
import com.dravitia.sdk.isdkplugin.servedshop.params.ServedPayResult;
import com.dravitia.sdk.isdkplugin.shop.params.PayErrorInfo;
import com.dravitia.sdk.plugins.standin.addons.MyServedShop;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.FTaskCallback;
import com.dravitia.sdklibs.tasks.TaskCallback;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** GleeSDKV2.pay and checkOrderState through the bus. */
@RunWith(RobolectricTestRunner.class)
public class GleeSDKV2PayTest {
    private final List<Object> got = new ArrayList<>();
    /**
     * onFailed keeps only the reason, so failures show up in the list as their codes.
     */
    private final FTaskCallback<ServedPayResult, PayErrorInfo> payCallback = new FTaskCallback<ServedPayResult, PayErrorInfo>() {
        public void onSuccess(ServedPayResult result) {
            got.add(result);
        }

        public void onFailed(PayErrorInfo error) {
            got.add(error.reason);
        }
    };
    private final TaskCallback<CheckOrderStateResult> orderCallback = new TaskCallback<CheckOrderStateResult>() {
        public void onSuccess(CheckOrderStateResult result) {
            got.add(result);
        }

        public void onFailed(ErrorInfo error) {
            got.add(error.reason);
        }
    };

    @Test
    public void payAndCheckOrderStateReachTheShopPluginAndComeBackUnpaid() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // The shop's lists are static, so they are cleared before this test's calls.
        MyServedShop.payments.clear();
        MyServedShop.orderChecks.clear();
        ServedPayInfo payInfo = new ServedPayInfo();
        payInfo.productId = "gem_60";
        payInfo.count = 2;
        // Set through setCoopOrder and read back from the coopOrder field on the next lines.
        payInfo.setCoopOrder("order-1");
        CheckOrderStateInfo orderInfo = new CheckOrderStateInfo();
        orderInfo.coopOrder = payInfo.coopOrder;
        GleeSDKV2.pay(payInfo, payCallback);
        GleeSDKV2.checkOrderState(orderInfo, orderCallback);
        ServedPayInfo paid = MyServedShop.payments.get(0);
        // The plugin receives the product, count and order unchanged.
        assertEquals("gem_60 2 order-1", paid.productId + " " + paid.count + " " + paid.coopOrder);
        assertEquals("order-1", MyServedShop.orderChecks.get(0).coopOrder);

        ChannelPluginWrapper shop = PluginManager.getInstance().getPluginWrapper("standin");
        // Removing the wrapper from the collection leaves no plugin for either call.
        PluginManager.getInstance().getPluginWrapperCollection().remove(shop);
        try {
            GleeSDKV2.pay(payInfo, payCallback);
            GleeSDKV2.checkOrderState(orderInfo, orderCallback);
        } finally {
            // Registered again under the same name even if a call throws, so the shared
            // PluginManager is left as it was found.
            PluginManager.getInstance().registerPluginWrapper("standin", shop);
        }
        // The plugin answered both first calls as unpaid, and both calls made without a plugin
        // failed with NO_PLUGIN.
        assertEquals("[PAY_UNPAID, ORDER_UNPAID, NO_PLUGIN, NO_PLUGIN]", got.toString());
    }
}
