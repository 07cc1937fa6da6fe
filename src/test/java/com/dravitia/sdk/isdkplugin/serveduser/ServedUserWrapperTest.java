/*
 * Calls the bus plugin's ServedUserWrapper the way the script does. Queries return their strings
 * directly; actions answer later through script that the bridge evaluates. Setup launches
 * AppActivity and clears the static user store in MyServedUser, so each test starts logged out.
 */
package com.dravitia.sdk.isdkplugin.serveduser;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravitia.sdk.plugins.standin.addons.MyServedUser;
import com.dravitia.sdk.pluginloader.PluginLoader;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The script's string API to the bus's served user, answered through PlatformBridge. */
@RunWith(RobolectricTestRunner.class)
public class ServedUserWrapperTest {

    @Before
    public void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        MyServedUser.knownUsers.clear();
        MyServedUser.current = null;
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
    }

    /** The answer the script got for the id: "<type> <data>". */
    private static String answer(String id) {
        for (String js : Cocos2dxJavascriptJavaBridge.evaluated) {
            if (js.startsWith("GleeBridge.onCallback(\"" + id + "\",")) {
                // The offset 22 skips "GleeBridge.onCallback(". Wrapping the rest in brackets
                // parses both arguments as a JSON array, and element 1 is the payload text, which
                // must echo the callback id.
                String text = JSON.parseArray("[" + js.substring(22, js.length() - 1) + "]").getString(1);
                JSONObject json = JSON.parseObject(text);
                assertEquals(id, json.getString("callbackId"));
                return json.getString("type") + " " + json.getString("data");
            }
        }
        // Null means no answer was evaluated for that id.
        return null;
    }

    @Test
    public void scriptCallsAnswerWithTheirCallbackIds() {
        ServedUserWrapper user = PluginLoader.getInstance().getPluginWrapper("bus").getServedUser();
        // The queries return plain strings: "false" and "null" before any login.
        assertEquals("false", user.isLogined("cb1"));
        assertEquals("null", user.getRecordData("cb2"));
        // A guest login makes the record id "type:account", here guest:a, and marks the user as
        // new.
        user.login("cb7", "{\"type\":\"guest\",\"account\":\"a\"}");
        String record = "{\"gameUserId\":\"guest:a\",\"type\":\"guest\"}";
        assertEquals("onSuccess {\"recordData\":" + record + ",\"serverData\":{\"userNew\":true}}", answer("cb7"));
        assertEquals("true", user.isLogined("cb3"));
        assertEquals(record, user.getRecordData("cb4"));
        user.bind("cb8", "{\"type\":\"guest\"}");
        user.enterPlatform("cb9", "{\"type\":\"wechat\"}");
        user.accountSwitch("cb10", "{\"type\":\"guest\",\"account\":\"b\"}");
        user.logout("cb11", "{}");
        // Bind gets the same answer as the login before it.
        assertEquals(answer("cb7"), answer("cb8"));
        // Entering a wechat platform fails with LOGIN_ERROR_NOENV.
        assertTrue(answer("cb9").matches("onFailed .*LOGIN_ERROR_NOENV.*"));
        // Switching the account to b changes the record id to guest:b.
        assertTrue(answer("cb10").contains("guest:b"));
        // Logout answers with an empty object and leaves the user logged out.
        assertEquals("onSuccess {}", answer("cb11"));
        assertEquals("false", user.isLogined("cb5"));
    }
}
