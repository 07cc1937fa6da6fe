/*
 * One test covers the bridge: an unknown action only leaves a log line naming it, a registered
 * action answers as a GleeBridge.onCallback call under its callback id, an emitted event goes out
 * as GleeBridge.onEvent, and manifest metadata is read by key. The evaluated list is shared static
 * state, so it is cleared first.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.*;

import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import kotlin.Unit;

/** The bridge: the script's entry, answers, events and manifest settings. */
@RunWith(RobolectricTestRunner.class)
public class GleeBridgeTest {

    @Test
    public void actionsAnswerTheScriptAndUnknownOnesAreLogged() {
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        GleeBridge.callAction("test:none", "{}", "c0");
        assertTrue(ShadowLog.getLogsForTag("GleeBridge").get(0).msg.contains("test:none"));
        // Both lines register test:echo; the assertions expect the BridgeAPI handler's size
        // answers, never "first", so the later registration replaces the earlier one.
        GleeBridge.registerAction("test:echo", (data, callback) -> callback.callback("first"));
        BridgeAPI.INSTANCE.registerAction("test:echo", (json, reply) -> {
            json.put("size", json.size());
            reply.invoke(json);
            return Unit.INSTANCE;
        });
        // A blank argument reaches the handler as an empty object, so the answer is {"size":0}.
        GleeBridge.callAction("test:echo", " ", "c1");
        GleeBridge.callAction("test:echo", "{\"a\":1}", "c2");
        BridgeAPI.INSTANCE.emit("ironsrc:onReady", "{\"ok\":true}");
        assertEquals(List.of("GleeBridge.onCallback(\"c1\", \"{\\\"size\\\":0}\")",
                "GleeBridge.onCallback(\"c2\", \"{\\\"a\\\":1,\\\"size\\\":1}\")",
                "GleeBridge.onEvent(\"ironsrc:onReady\", \"{\\\"ok\\\":true}\")"),
                Cocos2dxJavascriptJavaBridge.evaluated);

        assertEquals("glee-app", BridgeAPI.INSTANCE.getMetaValue("GLEE_APP_ID"));
        assertEquals("8.0", BridgeAPI.INSTANCE.getMetaValue("GLEE_ONLINE_LOOP_TIME"));
        // A key missing from the manifest gives null, not an empty string.
        assertNull(BridgeAPI.INSTANCE.getMetaValue("NO_SUCH_KEY"));
    }
}
