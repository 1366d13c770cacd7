/*
 * Extracts every entry of a zip file on disk beneath an output folder, then passes that folder to
 * a JS callback. The callback runs only after all entries are written and the zip is closed. An
 * I/O error or a damaged archive throws before the callback is reached.
 */
package com.pelvador.athena.utils;

import com.facebook.react.bridge.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * 解压 zip 到指定目录，完成后把目录回调给 JS；压缩包损坏时抛出异常
     */
    public static void UnZipFolder(String zipFileString, String outPathString, Callback callback) throws Exception {
        ZipFile zipFile = new ZipFile(zipFileString);
        try {
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names are resolved against the output folder; for example, "dept/b.txt"
                // under /sdcard becomes /sdcard/dept/b.txt.
                File file = new File(outPathString, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Zips can omit directory entries, so the parent folders are created before the
                // file is written.
                file.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
        } finally {
            zipFile.close();
        }
        callback.invoke(outPathString);
    }
}
