/*
 * Loads channel plugins by name through reflection and relays Android events to them.
 * loadPluginWrapper resolves a plugin class from a fixed package pattern, creates and initializes
 * its add-ons, and pairs it with a custom or default wrapper. It then registers the pair in
 * PluginManager, which serves as the cache for later calls. registerLifecycleCallbacks hooks the
 * Application's activity callbacks and the ActivityLifeManager event handler. Both forward events
 * to every registered plugin through foreachPlugins, but only for the activity that PluginHelper
 * treats as the main one.
 */
package com.dravitia.sdk.pluginloader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dravitia.androidlibs.life.ActivityLifeManager;
import com.dravitia.androidlibs.life.IActivityEventHandler;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPluginWrapper;
import com.dravitia.sdk.isdkplugin.common.MyLog;
import com.dravitia.sdk.isdkplugin.common.PluginManager;
import com.dravitia.sdklibs.utils.PluginHelper;
import com.linsh.utilseverywhere.interfaces.Consumer;

/**
 * 插件加载器
 *
 */
public class PluginLoader {

    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    protected static PluginLoader _instance = new PluginLoader();

    public static PluginLoader getInstance() {
        return _instance;
    }

    protected MyLog myLog = new MyLog("MyLog");

    /**
     * Each call adds another set of Application callbacks, so a second call makes plugins see each
     * activity lifecycle event twice. It must run on a thread with a Looper because it constructs
     * Handlers.
     */
    public void registerLifecycleCallbacks(Application application) {

        // Captures this loader for the anonymous classes below, where this would refer to the
        // inner object.
        PluginLoader self = this;

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                myLog.info(activity.getLocalClassName() + "::onActivityCreated");
                // Other activities are only logged, and plugins never see their creation.
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onActivityCreated");
                    // Main-activity setup finishes before any plugin sees the event.
                    PluginHelper.initWithMainActivity(activity);
                    // Plugin delivery is deferred to a later message on this thread's looper, so
                    // onActivityCreated returns first.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Checked again when the task runs; if the check no longer holds,
                            // plugins never receive this creation event.
                            if (PluginHelper.isMainActivity(activity)) {
                                self.foreachPlugins(plugin -> {
                                    plugin.onActivityCreated(activity, savedInstanceState);
                                });
                            }
                        }
                    }, 1);
                }


            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // The remaining callbacks follow one pattern: events for other activities are
                // dropped, and the main activity's event goes synchronously to each plugin in
                // HashMap iteration order, which need not match load order.
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onActivityStarted");
                    self.foreachPlugins(plugin -> {
                        plugin.onActivityStarted(activity);
                    });
                }




            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

                // Reports focus gain to every resumed activity, main or not, before plugins hear
                // of the resume.
                activity.onWindowFocusChanged(true);
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onActivityResumed");
                    self.foreachPlugins(plugin -> {
                        plugin.onActivityResumed(activity);
                    });
                }



            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onActivityPaused");
                    self.foreachPlugins(plugin -> {
                        plugin.onActivityPaused(activity);
                    });
                }


            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onActivityStopped");
                    self.foreachPlugins(plugin -> {
                        plugin.onActivityStopped(activity);
                    });
                }


            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onActivitySaveInstanceState");
                    self.foreachPlugins(plugin -> {
                        plugin.onActivitySaveInstanceState(activity, outState);
                    });
                }
                
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onActivityDestroyed");
                    self.foreachPlugins(plugin -> {
                        plugin.onActivityDestroyed(activity);
                    });
                }
            }
        });



        // Second event source, covering events the Application callbacks lack, such as permission
        // results, activity results and memory pressure. ActivityLifeManager delivers them, and
        // they are filtered to the main activity in the same way.
        IActivityEventHandler handler = new IActivityEventHandler() {

            @Override
            public void onUnityPlayerUnloaded(Activity activity) {
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onUnityPlayerUnloaded");
                    self.foreachPlugins(plugin -> {
                        plugin.onUnityPlayerUnloaded(activity);
                    });
                }
            }

            @Override
            public void onUnityPlayerQuitted(Activity activity) {
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onUnityPlayerUnloaded");
                    self.foreachPlugins(plugin -> {
                        plugin.onUnityPlayerQuitted(activity);
                    });
                }
            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onUnityPlayerUnloaded");
                    self.foreachPlugins(plugin -> {
                        plugin.onNewIntent(activity, intent);
                    });
                }
            }

            @Override
            public void onLowMemory(Activity activity) {
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onUnityPlayerUnloaded");
                    self.foreachPlugins(plugin -> {
                        plugin.onLowMemory(activity);
                    });
                }
            }

            @Override
            public void onTrimMemory(Activity activity, int level) {
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onUnityPlayerUnloaded");
                    self.foreachPlugins(plugin -> {
                        plugin.onTrimMemory(activity, level);
                    });
                }
            }

            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onUnityPlayerUnloaded");
                    self.foreachPlugins(plugin -> {
                        plugin.onConfigurationChanged(activity, newConfig);
                    });
                }
            }

            @Override
            public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onUnityPlayerUnloaded");
                    self.foreachPlugins(plugin -> {
                        plugin.onWindowFocusChanged(activity, hasFocus);
                    });
                }
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onUnityPlayerUnloaded");
                    self.foreachPlugins(plugin -> {
                        plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                    });
                }
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
                if (PluginHelper.isMainActivity(activity)) {

                    myLog.info("onUnityPlayerUnloaded");
                    self.foreachPlugins(plugin -> {
                        plugin.onActivityResult(activity, requestCode, resultCode, data);
                    });
                }
            }
        };
        // Registered under the fixed key "PluginManager", so every call of this method uses the
        // same key.
        ActivityLifeManager.getInstance().putActivityEventHandler("PluginManager", handler);

        // Posting with zero delay still defers the work until the current message finishes.
        // Plugins loaded later in the same pass therefore receive onApplicationCreated, while
        // plugins loaded after the task runs never do. The Bundle argument is always null.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                self.foreachPlugins(plugin -> {
                    plugin.onApplicationCreated(application, null);
                });
            }
        }, 0);

    }



    /**
     * Reads PluginManager's registry on each call, so it visits whatever is registered at that
     * moment. func must not load or register plugins, because changing the HashMap while it is
     * iterated can make the iterator throw ConcurrentModificationException.
     */
    public void foreachPlugins(Consumer<ChannelPlugin> func) {
        PluginManager pm = PluginManager.getInstance();
        for ( ChannelPluginWrapper wrapper : pm.getPluginWrapperCollection()) {
            func.accept(wrapper.getPlugin());
        }
    }





    /**
     * Returns null only when the class is missing. A failing constructor, or a class that is not a
     * ChannelPlugin, surfaces as an exception, which loadPluginWrapper catches.
     */
    protected ChannelPlugin dynamicLoadPluginByName(String pluginName) throws InstantiationException, IllegalAccessException {

        Class<?> clazz = null;
        try {
            // For example, pluginName "foo" resolves to com.dravitia.sdk.plugins.foo.MyChannelPlugin.
            // The class needs an accessible no-argument constructor.
            String pluginClassName = "com.dravitia.sdk.plugins." + pluginName + ".MyChannelPlugin";
            clazz = Class.forName(pluginClassName);
        } catch (ClassNotFoundException e) {
            myLog.warn("plugin not found: <" + pluginName + ">");
            return null;
        }

        return (ChannelPlugin)clazz.newInstance();
    }

    /**
     * Never returns null: when the custom wrapper class is missing or cannot be instantiated, it
     * logs the reason and falls back to a plain ChannelPluginWrapper. For pluginName "foo" with no
     * com.dravitia.sdk.plugins.foo.MyChannelPluginWrapper, reason becomes "ClassNotFoundException"
     * and the default wrapper is returned. A class of the wrong type throws ClassCastException at
     * the cast instead.
     */
    protected ChannelPluginWrapper dynamicLoadPluginWrapperByName(String pluginName) {
        Class<?> clazz = null;

        String reason = "Unknown";
        String wrapperName = "com.dravitia.sdk.plugins." + pluginName + ".MyChannelPluginWrapper";
        try {
            clazz = Class.forName(wrapperName);
        } catch (ClassNotFoundException e) {
            reason = "ClassNotFoundException";
            myLog.warn("custom plugin wrapper not found: <" + wrapperName + ">");
        }

        ChannelPluginWrapper wrapper = null;
        // Skipped when the lookup failed, which leaves wrapper null for the fallback below.
        if (clazz != null) {
            try {
                wrapper = (ChannelPluginWrapper)clazz.newInstance();
            } catch (IllegalAccessException e) {
                reason = "IllegalAccessException";
                e.printStackTrace();
            } catch (InstantiationException e) {
                reason = "InstantiationException";
                e.printStackTrace();
            }
        }

        if (wrapper == null) {
            myLog.info("loadPlugin <" + pluginName + "> with default wrapper failed for the Reason: <" + reason + "> of <" + wrapperName + ">");
            wrapper = new ChannelPluginWrapper();
        }
        return wrapper;
    }


    /**
     * Convenience form of loadPluginWrapper that returns the plugin itself, or null when loading
     * failed.
     */
    public ChannelPlugin loadPlugin( String pluginName) {

        ChannelPluginWrapper wrapper = loadPluginWrapper(pluginName);
        if (wrapper != null) {
            return wrapper.getPlugin();
        }
        return null;
    }

    /**
     * Loads each name at most once: a registered name returns its cached wrapper without
     * reloading. Otherwise the plugin is built, its add-ons are created and then initialized, and
     * only after that is it paired with a wrapper, so the wrapper receives a plugin whose setup
     * has finished.
     */
    public ChannelPluginWrapper loadPluginWrapper( String pluginName) {
        if (PluginManager.getInstance().exist(pluginName)) {
            return PluginManager.getInstance().getPluginWrapper(pluginName);
        }

        myLog.info("loadPlugin: " + pluginName);

        try {

            // 1. 加载插件逻辑
            ChannelPlugin plugin = dynamicLoadPluginByName(pluginName);
            // A missing plugin class ends with null and nothing registered, so a later call tries
            // again.
            if (plugin != null) {
                // createAddons must run before initAddons. An exception from either skips
                // registration and is caught below.
                plugin.createAddons();
                plugin.initAddons();

                // 2. 加载Wrapper接口对象
                ChannelPluginWrapper wrapper = dynamicLoadPluginWrapperByName(pluginName);

                if (wrapper != null) {
                    wrapper.setPlugin(plugin);

                    // Registration comes last, so a plugin whose setup threw is not cached and is
                    // retried on the next call.
                    PluginManager.getInstance().registerPluginWrapper(pluginName, wrapper);
                    myLog.info("loadPlugin done: " + pluginName);
                    return wrapper;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for a missing plugin class or for any exception during loading, and the caller
        // gets null.
        myLog.info("loadPlugin failed: " + pluginName);
        return null;
    }

    /**
     * Lookup only: unlike loadPluginWrapper, this never loads and returns null for names not yet
     * loaded.
     */
    public ChannelPluginWrapper getPluginWrapper(String pluginName) {
        return PluginManager.getInstance().getPluginWrapper(pluginName);
    }

    /**
     * Same lookup for the plugin itself, logging an error when the name was never loaded.
     */
    public ChannelPlugin getPlugin(String pluginName) {
        ChannelPluginWrapper pluginWrapper = getPluginWrapper(pluginName);
        if (pluginWrapper == null) {
            myLog.error("error:invalid sdk to load <" + pluginName + ">");
            return null;
        }

        return pluginWrapper.getPlugin();
    }

}
