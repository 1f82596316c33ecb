/*
 * Provides a single process-wide ad entry point whose backend is chosen at runtime. getPlatform
 * reads a class name from the WK_GG_PROXY manifest metadata, defaulting to SimpleAdSdk, and builds
 * it through its Context constructor. If lookup, loading, construction or the cast throws an
 * exception, the error is logged and a new SimpleAdSdk is returned in its place.
 */
package com.talroto.sdk.video;

import android.content.Context;

import com.talroto.sdk.video.api.IWkAdInterface;
import com.talroto.sdk.video.imp.SimpleAdSdk;
import com.talroto.sdk.video.imp.base.BaseGameAdApi;
import com.talroto.sdk.video.utils.Log;
import com.talroto.sdk.video.utils.MetaUtils;

import java.lang.reflect.Constructor;

public class TalrotoGGSdk extends BaseGameAdApi {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile TalrotoGGSdk instance;
    public static byte[] lock = new byte[0];

    public static TalrotoGGSdk getInstance(){
        if (instance == null ){
            synchronized (lock){
                if (instance == null){
                    instance = new TalrotoGGSdk();
                }
            }
        }
        return instance;
    }

    @Override
    public IWkAdInterface getPlatform(Context context) {
        try {
            String className = MetaUtils.getStrMetaWithDf(context, "WK_GG_PROXY", "com.talroto.sdk.video.imp.SimpleAdSdk");
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class);
            // Allows the configured class to keep a non-public Context constructor.
            constructor.setAccessible(true);
            return (IWkAdInterface) constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("请检查AndroidManifest.xml中的PROXY字段时否正确！！");
            return new SimpleAdSdk(context);
        }
    }

}
