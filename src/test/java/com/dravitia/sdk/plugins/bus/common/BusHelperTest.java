/*
 * Checks GleeSDKV2's routing across the registered channel plugins. The tests either add a second
 * standin plugin or replace standin and toutiao with a plugin that has no addons. Answers are
 * collected in heard through a single callback. Teardown puts the launched wrappers back and drops
 * "extra", since the manager is shared across tests.
 */
package com.dravitia.sdk.plugins.bus.common;

import static org.junit.Assert.*;

import com.dravitia.gleesdk.GleeSDKV2;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPluginWrapper;
import com.dravitia.sdk.isdkplugin.common.PluginManager;
import com.dravitia.sdk.isdkplugin.sdkcrash.params.SimpleLogCustomEventParams;
import com.dravitia.sdk.isdkplugin.serveduser.IServedUser;
import com.dravitia.sdk.plugins.standin.MyChannelPlugin;
import com.dravitia.sdk.plugins.standin.addons.MyAnalytics;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.server.protols.ServedBindInfo;
import com.dravitia.sdklibs.server.protols.ServedLoginInfo;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The bus's routing rules, seen through GleeSDKV2 with more or fewer plugins than the manifest's. */
@RunWith(RobolectricTestRunner.class)
public class BusHelperTest {
    private final PluginManager manager = PluginManager.getInstance();
    private final List<String> heard = new ArrayList<>();
    /**
     * Records "ok" for each success and the error reason for each failure, so the order and number
     * of answers can be compared as one string.
     */
    private final TaskCallback cb = new TaskCallback<Object>() {
        public void onSuccess(Object r) {
            heard.add("ok");
        }

        public void onFailed(ErrorInfo e) {
            heard.add(e.reason);
        }
    };
    private ChannelPluginWrapper standin;
    private ChannelPluginWrapper toutiao;

    @Before
    public void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        standin = manager.getPluginWrapper("standin");
        toutiao = manager.getPluginWrapper("toutiao");
        MyAnalytics.customEvents.clear();
    }

    @After
    public void restorePlugins() {
        // Skipped when the launch found no standin wrapper, so a null is never registered.
        if (standin != null) {
            manager.registerPluginWrapper("standin", standin);
            manager.registerPluginWrapper("toutiao", toutiao);
        }
        manager.getPluginWrapperCollection().remove(manager.getPluginWrapper("extra"));
    }

    /**
     * Builds a wrapper without PluginLoader, creating and initialising the addons before the
     * plugin is set.
     */
    private static ChannelPluginWrapper wrap(ChannelPlugin plugin) {
        plugin.createAddons();
        plugin.initAddons();
        ChannelPluginWrapper wrapper = new ChannelPluginWrapper();
        wrapper.setPlugin(plugin);
        return wrapper;
    }

    @Test
    public void fanOutReachesEverySupportingPluginButNeverTheBusAndFirstOnlyOne() {
        manager.registerPluginWrapper("extra", wrap(new MyChannelPlugin()));
        // With a second standin plugin, the custom event reaches MyAnalytics twice.
        GleeSDKV2.logCustomEvent(new SimpleLogCustomEventParams(), cb);
        assertEquals(2, MyAnalytics.customEvents.size());
        GleeSDKV2.getUser().logout(AnyParams.defaultValue, cb);
        // Logout is answered with success three times.
        assertEquals("[ok, ok, ok]", heard.toString());
        // The permissions query still gives a single dynamic permission.
        assertEquals(1, GleeSDKV2.getRequiredPermissionsInfo().getDynamicPermissions().length);
    }

    @Test
    public void withNoSupportingPluginCallsFailAndQueriesAnswerNothing() {
        ChannelPluginWrapper none = wrap(new ChannelPlugin() {
            public String getSDKName() { return "none"; }
            public void createAddons() { }
        });
        // Both names are mapped to a plugin that has no addons, so nothing can serve any call.
        manager.registerPluginWrapper("standin", none);
        manager.registerPluginWrapper("toutiao", none);

        IServedUser user = GleeSDKV2.getUser();
        assertFalse(user.isLogined());
        assertNull(user.getRecordData());
        user.login(new ServedLoginInfo(), cb);
        user.bind(new ServedBindInfo(), cb);
        user.enterPlatform(new ServedBindInfo(), cb);
        user.accountSwitch(new ServedLoginInfo(), cb);
        user.logout(AnyParams.defaultValue, cb);
        GleeSDKV2.logCustomEvent(new SimpleLogCustomEventParams(), cb);
        GleeSDKV2.exit(cb);
        // Each of the seven calls fails with NO_PLUGIN.
        assertEquals("[NO_PLUGIN, NO_PLUGIN, NO_PLUGIN, NO_PLUGIN, NO_PLUGIN, NO_PLUGIN, NO_PLUGIN]", heard.toString());
        assertEquals(0, GleeSDKV2.getRequiredPermissionsInfo().getDynamicPermissions().length);
        // Passing a null callback must not throw.
        GleeSDKV2.getAdvert().destroyAdUnit(new AdUnitOpInfo(), null); // as the Kotlin callers pass it
    }
}
