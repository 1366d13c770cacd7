/*
 * Runs one bridge call named on the command line against the app under Robolectric and prints its
 * effects. The "call" property holds the JS name followed by words for the parameters in order. An
 * int parameter parses the next word, a Callback gets a printer that counts its calls, and any
 * other type gets the word as a String. After the call, it waits for a callback if there is one
 * and completes queued downloads as successful. It then prints broadcasts, started activities, the
 * last permission request and whether the process was killed.
 */
package com.pelvador.athena;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;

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
        // word[0] is the index of the next unused word (word 0 is the method name), and word[1]
        // counts callback calls; arrays let the lambdas change both.
        int[] word = {1, 0};
        for (int i = 0; i < args.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            String name = "callback " + i + ": ";
            // For example, -Dcall="CallPhone.callPhone 10010" passes "10010" to the one String
            // parameter.
            args[i] = type == Callback.class ? (Callback) values -> {
                word[1]++;
                System.out.println(name + Arrays.toString(values));
            } : type == int.class ? Integer.parseInt(words[word[0]++]) : words[word[0]++];
        }
        bridge.call(words[0], args);
        // Waits up to 10 s for a callback when the method takes one; otherwise it idles the looper
        // for about 1 s.
        Bridge.settle(Arrays.asList(method.getParameterTypes()).contains(Callback.class) ? 10000 : 1000,
                () -> word[1] > 0);
        bridge.finishDownloads(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(bridge.app).getBroadcastIntents().forEach(intent -> print("broadcast", intent));
        for (Intent intent; (intent = shadowOf(bridge.app).getNextStartedActivity()) != null; ) {
            print("started activity", intent);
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
        System.out.println(what + ": action=" + intent.getAction() + " component=" + intent.getComponent()
                + " data=" + intent.getDataString() + " type=" + intent.getType() + " flags=0x"
                + Integer.toHexString(intent.getFlags()) + " extras=" + (intent.getExtras() == null ? "{}"
                : intent.getExtras().keySet().stream().map(key -> key + "=" + intent.getExtras().get(key)).toList()));
    }
}
