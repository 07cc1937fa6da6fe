/*
 * Holds app-level helpers. registerActions initializes a utility library with the current
 * Cocos2d-x activity and registers named bridge actions that ignore both of their arguments. The
 * two check functions answer questions about the app from a given Context.
 */
package com.dravitia.gleesdk.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.linsh.utilseverywhere.Utils
import org.cocos2dx.lib.Cocos2dxHelper

object ServiceUtils {
    val TAG = "ServiceUtils"

    fun registerActions() {
        // The activity is read again when the settings action fires, not captured here.
        Utils.init(Cocos2dxHelper.getActivity())
        BridgeAPI.registerAction("utils:gotoAppSystemSettings") { _, _ ->
            // opens this app's page in the system settings
            val activity = Cocos2dxHelper.getActivity()
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.packageName, null)
            )
            activity.startActivity(intent)
        }
        BridgeAPI.registerAction("utils:checkAppSystemPermissions") { _, _ ->
        }
    }

    /**
     * Returns true only when the top activity of the first running task has exactly this class
     * name. A null context or an empty name returns false before the system service is queried.
     */
    fun isActivityForeground(context: Context?, className: String): Boolean {
        if (context == null || TextUtils.isEmpty(className)) {
            return false
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val taskList = am.getRunningTasks(1)
        if (taskList != null && taskList.size > 0) {
            val topActivity = taskList[0].topActivity
            if (className == topActivity?.className) {
                return true
            }
        }
        return false
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit in the application flags. Any exception while reading them
     * gives false.
     */
    fun isApkInDebug(context: Context): Boolean {
        return try {
            val info: ApplicationInfo = context.applicationInfo
            info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            false
        }
    }


}
