/*
 * React Native module named "KillProcessManager" whose killProcess method, when JavaScript calls
 * it, ends the app's own process at once by passing its own pid to Process.killProcess.
 */
package com.pelvador.athena.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class KillProcessManager extends ReactContextBaseJavaModule {

    public KillProcessManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "KillProcessManager";
    }


    @ReactMethod
    public void killProcess(){
        android.os.Process.killProcess(android.os.Process.myPid());
    }



}
