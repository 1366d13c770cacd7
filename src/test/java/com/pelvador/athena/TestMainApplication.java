package com.pelvador.athena;

/** MainApplication as a device starts it: a device always sets the native library folder. */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getPath();
        super.onCreate();
    }
}
