/*
 * React Native module registered as "BadgeModule" whose one JavaScript method passes a badge count
 * to BadgeUtil.setBadgeOfMadMode together with this app's package name and the fixed string
 * "BadgeManager".
 */
package com.pelvador.athena.module;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pelvador.athena.utils.BadgeUtil;

public class BadgeManager extends ReactContextBaseJavaModule {

    Context mContext;
    public BadgeManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void setBadeCount(int count){
        BadgeUtil.setBadgeOfMadMode(mContext,count,mContext.getPackageName(),"BadgeManager");
    }


    @Override
    public String getName() {
        return "BadgeModule";
    }
}
