/*
 * Exposes to React Native JavaScript, under the module name "VersionCode", a call that looks up
 * this app's own package info and returns its version code and version name through the success
 * callback, or the lookup error's message through the error callback.
 */
package com.pelvador.athena.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AppVersionCodeManager extends ReactContextBaseJavaModule {
    Context mContext;
    public AppVersionCodeManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "VersionCode";
    }

    @ReactMethod
    public void getVersionCode(int sourceId, int target, Callback errorCallback, Callback successCallback) {

        PackageManager packageManager = mContext.getPackageManager();
        try {
            // Looks up the running app by its own package name with no extra flags, which is
            // enough for the version fields read next.
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
            successCallback.invoke(packInfo.versionCode,packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            errorCallback.invoke(e.getMessage());
        }
    }
}
