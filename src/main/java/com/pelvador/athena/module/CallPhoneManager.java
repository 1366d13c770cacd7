/*
 * Lets JS, as module "CallPhone", dial a number directly. Without the CALL_PHONE permission, a
 * call only asks the current activity for it and dials nothing, so JS must call again after the
 * permission is granted.
 */
package com.pelvador.athena.module;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class CallPhoneManager extends ReactContextBaseJavaModule {

    Context mContext;
    /**
     * Request code sent with the permission request; no result handler in this module reads it
     * back.
     */
    private static int REQUEST_PERMISSION_CODE = 2;
    public CallPhoneManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void callPhone(String phoneNumber) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(getCurrentActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CODE);
        } else {
            // ACTION_CALL dials at once rather than showing a dialer; for example, "10010" becomes
            // tel:10010.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public String getName() {
        return "CallPhone";
    }
}
