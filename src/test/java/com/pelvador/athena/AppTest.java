/*
 * Checks under Robolectric that the app starts with its fifteen React packages in a fixed order
 * and shows a React root view. It then drives the app's own modules through Bridge: the version
 * lookup, the badge broadcast, the process kill and the permission gate on phone calls.
 */
package com.pelvador.athena;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsWithTheFifteenPackagesAndOpensMainActivity() throws Exception {
        Bridge bridge = new Bridge();
        List<String> names = new ArrayList<>();
        for (ReactPackage reactPackage : bridge.packages()) {
            names.add(reactPackage.getClass().getSimpleName());
        }
        // The list is compared in order, so adding, dropping or reordering a package in the host
        // fails here.
        assertEquals(Arrays.asList("MainReactPackage", "RealmReactPackage", "RNThumbnailPackage",
                "RNCameraPackage", "OrientationPackage", "JPushPackage", "KillProcessPackage", "UpgradePackage",
                "AppVersionCodePackage", "ContactPackage", "GotoWPSPackage", "RNFSPackage", "ReactVideoPackage",
                "CallPhoneReactPackage", "BadgePackage"), names);
        ViewGroup content = bridge.activity.findViewById(android.R.id.content);
        // MainActivity shows its React root as the first child of the content view.
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
    }

    @Test
    public void versionBadgeAndKill() throws Exception {
        Bridge bridge = new Bridge();
        List<Object> version = new ArrayList<>();
        // Both callbacks feed one list, so it records values in the order they fire: the int 1,
        // then "1.0".
        bridge.call("VersionCode.getVersionCode", 0, 0, Bridge.into(version), Bridge.into(version));
        assertEquals(Arrays.asList(1, "1.0"), version);

        // setBadeCount is the name as JS sees it; the broadcast it sends is expected to be the
        // first the app made.
        bridge.call("BadgeModule.setBadeCount", 7);
        Intent badge = shadowOf(bridge.app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(7, badge.getIntExtra("badge_count", 0));
        assertEquals("com.pelvador.athena", badge.getStringExtra("badge_count_package_name"));
        assertEquals("BadgeManager", badge.getStringExtra("badge_count_class_name"));

        bridge.call("KillProcessManager.killProcess");
        // Robolectric records the kill for this pid instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void callPhoneCallsOnlyWithThePermission() throws Exception {
        Bridge bridge = new Bridge();
        bridge.call("CallPhone.callPhone", "10086");
        // Without the grant, the call only asks the current activity for CALL_PHONE.
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE},
                shadowOf(bridge.activity).getLastRequestedPermission().requestedPermissions);
        // Clears started activities so the repeated call can be shown to start none.
        shadowOf(bridge.app).clearNextStartedActivities();
        bridge.call("CallPhone.callPhone", "10086");
        assertNull(shadowOf(bridge.app).getNextStartedActivity());

        shadowOf(bridge.app).grantPermissions(Manifest.permission.CALL_PHONE);
        bridge.call("CallPhone.callPhone", "10010");
        Intent call = shadowOf(bridge.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10010", call.getDataString());
    }
}
