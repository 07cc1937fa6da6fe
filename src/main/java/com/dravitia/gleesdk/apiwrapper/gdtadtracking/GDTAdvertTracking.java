package com.dravitia.gleesdk.apiwrapper.gdtadtracking;

import android.app.Application;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Every method body here is empty, so all tracking calls are no-ops.
 */
public class GDTAdvertTracking {
    /**
     * Public and non-final, so the field can be replaced; getInstance returns whatever it
     * currently holds.
     */
    public static GDTAdvertTracking instance = new GDTAdvertTracking();

    public static GDTAdvertTracking getInstance() {
        return instance;
    }

    /**
     * A compile-time constant, so callers inline it. Changing it only takes effect in callers that
     * are recompiled.
     */
    public static final boolean supportGDTAdvert = false;
    //Application的onCreate方法中调用,进行初始化
    public void initOnCreate(Application application) {
    }

    //Activity的onResume方法中调用
    public void logOnResume() {
    }

    /**
     账号注册成功跟踪
     @param user 用户 ID
     @param success 账号注册是否成功
     */
    public void onRegister(String user, boolean success) {
    }
    /**
     账号登录成功跟踪
     @param user 用户 ID
     @param login_channel 用户登录账号的渠道和方式
     @param success 用户登录是否成功
     */
    public void onLogin(String user, String login_channel, boolean success) {
    }

    /**
     在执行支付操作之前调用这个 API
     @param order 订单编号
     @param charge_name 充值名称
     @param charge_id 游戏商品 ID
     @param succeed 请求支付是否成功
     **/
    public void onStartPay(String order, String iap, String currency_amount, int currency_type, boolean flag, String charge_name, String charge_id, boolean succeed) {
    }

    /**
     购买成功时调用
     @param order 订单编号
     @param charge_name 充值名称
     @param charge_id 游戏商品 ID
     @param succeed	购买是否成功
     **/
    public void onPurchase(String order, String currency_amount, String extra, int purchase_amount,
            String charge_name, String charge_id, int iap, boolean succeed) {
    }

    /**
     自定义事件跟踪
     @value JSON 数据类型
     **/
    public void logCustom(JSONObject value) {
    }
    /**
     自定义事件跟踪
     @value Key
     **/
    public void logCustom(HashMap<String, String> value) {
    }

    /**
    绑定用户
     @value user
     **/
    public void bindUser(String user) {
    }

    /**
     任务完成后调用的API
     @param quest_id 完成的任务 ID
     @param quest_name 完成的任务名字
     @param quest_type 完成任务类型
     @param quest_number 任务序列号
     @param reward 奖励类型
     @param succeed 任务是否成功完成
     */
    public void onQuestFinish(String quest_id, String quest_name, String quest_type, int quest_number, String reward, boolean succeed) {

    }
}
