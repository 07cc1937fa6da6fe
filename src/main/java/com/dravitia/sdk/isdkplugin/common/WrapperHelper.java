package com.dravitia.sdk.isdkplugin.common;

import com.alibaba.fastjson.JSONObject;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.tasks.TaskEventBundle;
import com.dravitia.sdklibs.utils.PluginHelper;

public class WrapperHelper {

    /**
     * A callback that sends each result to the script as JSON {"callbackId", "type", "data"}
     * through PluginHelper's platform bridge: success and failure answer the call with that id,
     * events are emitted as "plugin:onEvent".
     */
    public static <T> TaskCallback<T> genNormalCallbacks(final String callbackId) {
        return new TaskCallback<T>() {
            @Override
            public void onSuccess(T result) {
                PluginHelper.getPlatformBridge().callback(callbackId, toJson(callbackId, "onSuccess", result));
            }

            @Override
            public void onFailed(ErrorInfo error) {
                PluginHelper.getPlatformBridge().callback(callbackId, toJson(callbackId, "onFailed", error));
            }

            @Override
            public void onEvent(TaskEventBundle event) {
                PluginHelper.getPlatformBridge().emit("plugin:onEvent", toJson(callbackId, "onEvent", event));
            }
        };
    }

    static String toJson(String callbackId, String type, Object data) {
        JSONObject json = new JSONObject();
        json.put("callbackId", callbackId);
        json.put("type", type);
        json.put("data", data);
        return json.toJSONString();
    }
}
