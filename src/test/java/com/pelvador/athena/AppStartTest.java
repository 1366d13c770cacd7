package com.pelvador.athena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsWithTheFifteenPackagesAndOpensMainActivity() throws Exception {
        Bridge bridge = new Bridge();
        assertTrue(bridge.app instanceof MainApplication);
        List<String> names = new ArrayList<>();
        for (ReactPackage reactPackage : bridge.packages()) {
            names.add(reactPackage.getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("MainReactPackage", "RealmReactPackage", "RNThumbnailPackage",
                "RNCameraPackage", "OrientationPackage", "JPushPackage", "KillProcessPackage", "UpgradePackage",
                "AppVersionCodePackage", "ContactPackage", "GotoWPSPackage", "RNFSPackage", "ReactVideoPackage",
                "CallPhoneReactPackage", "BadgePackage"), names);
        ViewGroup content = bridge.activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
    }
}
