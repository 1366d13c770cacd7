/*
 * Builds a resumed MainActivity, a ReactApplicationContext on its application, and the app's own
 * native modules from the host's package list, keyed by getName(). call() invokes a @ReactMethod
 * reflectively by "Module.method", and settle() pumps the main looper while background threads
 * finish. finishDownloads() fetches each pending download-service request to its destination, sets
 * its status and broadcasts completion. Each test makes its own instance, since the constructor
 * resets shared FileProvider roots and points the public folders at external storage.
 */
package com.pelvador.athena;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Reaches the project's own modules as the React bridge does: MainApplication's packages, a context
 * resumed on MainActivity, methods by JS names. Also plays the download service.
 */
public class Bridge {

    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    public final Application app = activity.getApplication();
    public final ReactApplicationContext reactContext = new ReactApplicationContext(app);
    /**
     * Keyed by module name, such as "Upgrade"; a second module with the same name replaces the
     * first.
     */
    private final Map<String, NativeModule> modules = new HashMap<>();

    public Bridge() throws Exception {
        // On a device the public folders lie under the external storage root; Robolectric splits them.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Tests share FileProvider's static roots, which would keep an earlier test's folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Resuming with the activity gives modules a current activity, which CallPhone's
        // permission request uses.
        reactContext.onHostResume(activity);
        for (ReactPackage reactPackage : packages()) {
            if (reactPackage.getClass().getName().startsWith("com.pelvador.athena.")) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    modules.put(module.getName(), module);
                }
            }
        }
    }

    public List<ReactPackage> packages() throws Exception {
        // getPackages is not public on ReactNativeHost, so it is opened by reflection and called
        // on the app's own host.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        return (List<ReactPackage>) getPackages.invoke(((ReactApplication) app).getReactNativeHost());
    }

    /** The @ReactMethod of "Module.method", by JS names. */
    public Method method(String name) throws NoSuchMethodException {
        String[] names = name.split("\\.");
        // Returns the first public method with that name that carries @ReactMethod. An unknown
        // module name fails here with a NullPointerException.
        for (Method method : modules.get(names[0]).getClass().getMethods()) {
            if (method.getName().equals(names[1]) && method.isAnnotationPresent(ReactMethod.class)) {
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }

    public void call(String name, Object... args) throws Exception {
        method(name).invoke(modules.get(name.split("\\.")[0]), args);
    }

    public static Callback into(List<Object> results) {
        // Each call appends all of its arguments, so one list can gather several callbacks in the
        // order they fire.
        return args -> results.addAll(Arrays.asList(args));
    }

    /** Idles the main looper while background work runs, until done or the time is up. */
    public static void settle(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Polls every 20 ms; the final idle runs main-thread work posted just before done turned
        // true or time ran out.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    public ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The download service: fetches each new request if successful, sets its status, reports it. */
    public void finishDownloads(int status) throws Exception {
        ShadowDownloadManager manager = downloads();
        // Walks ids from 0 up to the request count, so it expects requests numbered from 0 in
        // enqueue order.
        for (long id = 0; id < manager.getRequestCount(); id++) {
            DownloadManager.Request request = manager.getRequest(id);
            // Status 0 marks a request as not yet reported, and only a nonzero status makes later
            // calls skip it. Finishing with status 0 therefore leaves the request to be reported
            // again.
            if (shadowOf(request).getStatus() != 0) {
                continue; // reported before
            }
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // Only success writes the file; the body is fetched over real HTTP and replaces
                // any existing file.
                File file = new File(shadowOf(request).getDestination().getPath());
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            shadowOf(request).setStatus(status);
            activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
            // The id extra is what UpgradeManager's receiver compares with its stored request id.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        // Broadcast receivers run on the main looper, so idling it here lets them start activities
        // before this method returns.
        ShadowLooper.idleMainLooper();
    }
}
