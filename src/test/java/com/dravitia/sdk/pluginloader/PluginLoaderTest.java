/*
 * Checks PluginLoader after AppActivity's launch has loaded the plugins: an unknown name or a
 * plugin whose addons throw is returned as null and never registered, and a name that is already
 * loaded returns the registered wrapper and plugin.
 */
package com.dravitia.sdk.pluginloader;

import static org.junit.Assert.*;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPluginWrapper;
import com.dravitia.sdk.isdkplugin.common.PluginManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PluginLoader's rules, after the launch has loaded the manifest's plugins. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    @Test
    public void loadsByNameOnceAndRegistersNothingThatFails() {
        Robolectric.buildActivity(AppActivity.class).setup();
        PluginLoader loader = PluginLoader.getInstance();
        PluginManager manager = PluginManager.getInstance();
        int count = manager.getPluginWrapperCollection().size();

        assertNull(loader.loadPluginWrapper("nosuch"));
        // "broken" is a plugin whose createAddons throws.
        assertNull(loader.loadPluginWrapper("broken"));
        // Neither failure changes the number of registered wrappers.
        assertEquals(count, manager.getPluginWrapperCollection().size());

        ChannelPluginWrapper standin = manager.getPluginWrapper("standin");
        assertEquals(ChannelPluginWrapper.class, standin.getClass());
        // Loading an existing name returns the same wrapper and plugin objects, not new ones.
        assertSame(standin, loader.loadPluginWrapper("standin"));
        assertSame(standin.getPlugin(), loader.loadPlugin("standin"));
    }
}
