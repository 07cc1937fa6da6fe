/*
 * Obtains device advertising identifiers once through MdidSdkHelper and shares the result with
 * every caller. getDeviceIds queues callbacks and starts a single SDK request. OnSupport is called
 * by the SDK or by a 4-second timeout; it formats the identifiers into one cached text, hands it
 * to each queued callback and empties the queue. The flags, the cached text and the queue belong
 * to the one instance returned by getInst, so calls after the first load are answered at once.
 */
package com.dravitia.androidlibs.oiad;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.ArrayList;
import java.util.List;

/**
 * [类] OIADHelper
 * [说明] 对OIAD插件进行Helper处理。
 *  1.统一处理业务层调用。
 *  2.防止OIAD的延迟时间过长【如果4s内没有返回，按不支持处理并回调空字符串】
 */
public class OIADHelper implements IIdentifierListener {
    static OIADHelper _inst;
    /**
     * Creates the shared instance on first call; later calls return the same object, so every
     * caller shares the cache and queue below.
     */
    public static OIADHelper getInst(){
        if(_inst==null){
            _inst= new OIADHelper();
        }
        return _inst;
    }

    //安卓Id的返回后接口
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }

    // 存储本次获取设备信息的一些数据。
    private String idstext = null;
    /**
     * isLoaded becomes true after the first OnSupport, whether it comes from the SDK or from the
     * timeout; isLoading is true only between starting a request and that callback.
     */
    private boolean isLoaded = false;
    private boolean isLoading = false;
    private List<AppIdsUpdater> _listenerList = new ArrayList<>();

    /// region API
    /**
     * 获取设备信息
     * @param context 上下文
     * @param updater 回调
     */
    public void getDeviceIds(Context context,AppIdsUpdater updater) {
        // Once loaded, the cached text is returned synchronously; after a timeout it is the empty
        // string, which is non-null and so is also served from cache.
        if(isLoaded && idstext!=null){
            updater.OnIdsAvalid(idstext);
            return;
        }
        // The updater is queued before the loading check, so callers arriving during a request are
        // answered by the same OnSupport.
        _listenerList.add(updater);
        //如果正在加载就不在发送加载指令。
        if(isLoading){
            return;
        }
        isLoading = true;
        long start = System.currentTimeMillis();
        int ret = CallFromReflect(context);
        long end = System.currentTimeMillis();
        Log.d(this.getClass().getSimpleName(), "return value: " +String.valueOf(ret));
        OIADHelper helper = this;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; after 4000 ms with no result, the queue is answered with an empty string.
        new Handler().postDelayed(() -> {
            if(!helper.isLoaded){
                helper.OnSupport(false, null);
            }
        }, 4000);
    }
    /// endregion

    /// region Private

    /**
     * 通过MdidSdkHelper初始化SDK，结果通过OnSupport回调返回。
     * @param context 上下文
     * @return InitSdk的返回码
     */
    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }


    /**
     * SDK的结果回调（超时时也会以supplier为null调用）。
     * 将OAID、VAID、AAID拼接成文本缓存，并通知所有等待的回调。
     * supplier为null时回调空字符串。
     * @param isSupport 是否支持
     * @param supplier IdSupplier
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier){
        // The flags and idstext are set before any listener runs, so a getDeviceIds call made from
        // inside a listener is served from the cache instead of being queued.
        isLoading = false;
        isLoaded = true;
        if(supplier == null){
            idstext = "";
            if(_listenerList!=null){
                for(int i = 0;i < _listenerList.size();i++){
                    AppIdsUpdater item = _listenerList.get(i);
                    item.OnIdsAvalid(idstext);
                }
                _listenerList.clear();
            }
            return;
        }
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        // For isSupport true and identifiers x, y, z the text is "support: true", "OAID: x",
        // "VAID: y", "AAID: z", each followed by a newline; a null identifier appears as the word
        // null through string concatenation.
        idstext = "support: " + (isSupport ? "true" : "false") +"\n" +
                "OAID: " + oaid+"\n" +
                "VAID: " + vaid+"\n" +
                "AAID: "+aaid+"\n";
        if(_listenerList!=null){
            for(int i = 0;i < _listenerList.size();i++){
                AppIdsUpdater item = _listenerList.get(i);
                item.OnIdsAvalid(idstext);
            }
            // Clearing the queue means each updater is called once per request; a later callback,
            // such as the SDK answering after the timeout, overwrites idstext but finds no
            // listeners left.
            _listenerList.clear();
        }
    }
    /// endregion
}
