/*
 * Builds and sends a badge-count broadcast naming the count, the package and the class. Any
 * visible change depends on a launcher that listens for that action.
 */
package com.pelvador.athena.utils;

import android.content.Context;
import android.content.Intent;

public class BadgeUtil {

    /**
     * 通过启动器的角标广播设置应用图标上的数字
     */
    public static void setBadgeOfMadMode(Context context, int count, String packageName, String className) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", packageName);
        intent.putExtra("badge_count_class_name", className);
        context.sendBroadcast(intent);
    }
}
