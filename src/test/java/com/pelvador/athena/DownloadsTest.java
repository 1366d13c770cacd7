/*
 * Exercises, against a local MockWebServer under Robolectric, the modules that fetch files over
 * HTTP. These are the contact zip download and unzip with its two callbacks, the office-file
 * download and its hand-off to a viewer activity, and the APK upgrade. Download-service requests
 * complete only when a test calls Bridge.finishDownloads with a status. Each test can therefore
 * pick success or failure and check which activity, if any, started. The ok and failed lists
 * collect the arguments of the success and error callbacks.
 */
package com.pelvador.athena;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.app.DownloadManager.STATUS_FAILED;
import static android.app.DownloadManager.STATUS_SUCCESSFUL;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private final MockWebServer server = new MockWebServer();
    private final List<Object> ok = new ArrayList<>();
    private final List<Object> failed = new ArrayList<>();

    @After
    public void shutDown() throws Exception {
        server.shutdown();
    }

    /**
     * Arguments alternate entry name and text; for example, ("a.txt", "one") makes a.txt holding
     * "one". With no arguments the zip is empty, but a response queued earlier is served first.
     */
    private void getContactData(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes());
            }
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes.toByteArray())));
        // The error callback is passed before the success callback.
        new Bridge().call("getContactData.getContactData", server.url("/contacts.zip").toString(),
                Bridge.into(failed), Bridge.into(ok));
        Bridge.settle(10000, () -> !ok.isEmpty() || !failed.isEmpty());
    }

    @Test
    public void contactZipIsUnzippedIntoExternalStorage() throws Exception {
        getContactData("a.txt", "one", "dept/b.txt", "two");
        File root = Environment.getExternalStorageDirectory();
        assertEquals(Arrays.asList(root.getAbsolutePath()), ok);
        assertEquals("one", Files.readString(new File(root, "a.txt").toPath()));
        assertEquals("two", Files.readString(new File(root, "dept/b.txt").toPath()));
        RecordedRequest request = server.takeRequest();
        // The contact fetch must be a multipart POST carrying a conditionParam form field.
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(request.getBody().readUtf8().contains("name=\"conditionParam\""));
    }

    @Test
    public void contactZipLeavingTheFolderIsRefused() throws Exception {
        getContactData("a.txt", "one", "../x", "evil");
        // An entry named "../x" must fail the whole call with that message and no success
        // callback.
        assertEquals(Arrays.asList("Invalid zip entry: ../x"), failed);
        assertTrue(ok.isEmpty());
        File root = Environment.getExternalStorageDirectory();
        // Neither the earlier entry nor a file beside the storage root may remain.
        assertFalse(new File(root, "a.txt").exists() || new File(root.getParentFile(), "x").exists());
    }

    @Test
    public void contactDownloadErrorReachesTheErrorCallback() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        getContactData();
        // The response queued here is served before the empty zip, so the call sees status 500.
        assertEquals(Arrays.asList("HTTP 500"), failed);
    }

    @Test
    public void officeFileNeedsStoragePermission() throws Exception {
        Bridge bridge = new Bridge();
        bridge.call("GotoWPS.goToWPS", server.url("/report.docx").toString());
        Bridge.settle(500, () -> false);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(bridge.activity).getLastRequestedPermission().requestedPermissions);
        // Without the storage permission, nothing is queued with the download service.
        assertEquals(0, bridge.downloads().getRequestCount());
    }

    private Intent download(Bridge bridge, String method, String path, String file, int status) throws Exception {
        server.enqueue(new MockResponse().setBody("file"));
        server.enqueue(new MockResponse().setBody("file"));
        String url = server.url(path).toString();
        // Remembers how many requests existed so the wait below spots the one this call adds, even
        // if it is queued from background work.
        int count = bridge.downloads().getRequestCount();
        bridge.call(method, url);
        Bridge.settle(10000, () -> bridge.downloads().getRequestCount() > count);
        ShadowRequest request = shadowOf(bridge.downloads().getRequest(bridge.downloads().getRequestCount() - 1));
        assertEquals(url, request.getUri().toString());
        // The saved name keeps the URL's extension; for example, /report.docx is saved as
        // officeFile.docx.
        assertEquals(file, request.getDestination().getLastPathSegment());
        bridge.finishDownloads(status);
        return shadowOf(bridge.app).getNextStartedActivity();
    }

    @Test
    public void officeFileIsDownloadedAndOpenedInWps() throws Exception {
        Bridge bridge = new Bridge();
        // Only WRITE_EXTERNAL_STORAGE is granted, and that is enough for the download to be
        // queued.
        shadowOf(bridge.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent wps = download(bridge, "GotoWPS.goToWPS", "/report.docx", "officeFile.docx", STATUS_SUCCESSFUL);
        assertEquals(Intent.ACTION_VIEW, wps.getAction());
        // The intent names the viewer's start activity, carries the file as a content URI under
        // the app's provider, and asks for the Normal open mode.
        assertEquals("cn.wps.moffice.documentmanager.PreStartActivity2", wps.getComponent().getClassName());
        assertEquals("content://com.pelvador.athena.updateFileProvider/download/officeFile.docx", wps.getDataString());
        assertEquals("Normal", wps.getStringExtra("OpenMode"));

        // Forces Build.VERSION.SDK_INT to 21 through reflection for the rest of this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        // /get has no extension, so the name officeFile.xlsx must come from the
        // Content-Disposition filename in this response.
        server.enqueue(new MockResponse().setHeader("Content-Disposition", "attachment; filename=\"plan.xlsx\""));
        // Status 0 sends a completion broadcast yet leaves the request pending, so the later
        // finishDownloads call handles it again.
        download(bridge, "GotoWPS.goToWPS", "/get", "officeFile.xlsx", 0);
        // With no current activity, the successful completion that follows must start nothing.
        bridge.reactContext.onHostResume(null);
        bridge.finishDownloads(STATUS_SUCCESSFUL);
        assertNull(shadowOf(bridge.app).getNextStartedActivity());
    }

    @Test
    public void upgradeInstallsOnlyADownloadedApk() throws Exception {
        Bridge bridge = new Bridge();
        // A failed download starts no installer; only the successful download that follows does.
        assertNull(download(bridge, "Upgrade.upgrade", "/athena.apk", "athena.apk", STATUS_FAILED));
        Intent install = download(bridge, "Upgrade.upgrade", "/athena.apk", "athena.apk", STATUS_SUCCESSFUL);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.pelvador.athena.updateFileProvider/download/athena.apk", install.getDataString());
        // The installer intent carries the APK as a content URI under the app's provider, with the
        // package-archive type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
