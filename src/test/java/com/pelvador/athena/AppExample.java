package com.pelvador.athena;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Callback;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

/** The start: mvn -q test -Dtest=AppExample -Dcall="Module.method arg..." [-Dgrant=true] */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() throws Exception {
        Bridge bridge = new Bridge();
        if (Boolean.getBoolean("grant")) {
            shadowOf(bridge.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        }
        String[] words = System.getProperty("call").split(" ");
        Method method = bridge.method(words[0]);
        Object[] args = new Object[method.getParameterCount()];
        int[] invoked = {0};
        int word = 1;
        for (int i = 0; i < args.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            String name = "callback " + i;
            args[i] = type == Callback.class ? (Callback) values -> {
                invoked[0]++;
                System.out.println(name + ": " + Arrays.toString(values));
            } : type == int.class ? Integer.parseInt(words[word++]) : words[word++];
        }
        bridge.call(words[0], args);
        boolean waits = Arrays.asList(args).stream().anyMatch(arg -> arg instanceof Callback);
        Bridge.settle(waits ? 10000 : 1000, () -> invoked[0] > 0);
        bridge.finishDownloads(DownloadManager.STATUS_SUCCESSFUL);
        for (Intent intent : shadowOf(bridge.app).getBroadcastIntents()) {
            print("broadcast", intent);
        }
        Intent started;
        while ((started = shadowOf(bridge.app).getNextStartedActivity()) != null) {
            print("started activity", started);
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge.activity).getLastRequestedPermission();
        if (asked != null) {
            System.out.println("requested permissions: " + Arrays.toString(asked.requestedPermissions));
        }
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            System.out.println("killed process " + android.os.Process.myPid());
        }
    }

    private static void print(String what, Intent intent) {
        Bundle extras = intent.getExtras();
        System.out.println(what + ": action=" + intent.getAction() + " component=" + intent.getComponent()
                + " data=" + intent.getDataString() + " type=" + intent.getType() + " flags=0x"
                + Integer.toHexString(intent.getFlags()) + " extras=" + (extras == null ? "{}" : extras.keySet()
                .stream().map(key -> key + "=" + extras.get(key)).toList()));
    }
}
