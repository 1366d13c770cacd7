/*
 * Sets up the Android process for a React Native app. It gives React Native a host object that
 * lists the native packages bridged to JavaScript. On startup it loads the native libraries and
 * sets the default Realm database used by the bean classes. One host is created per application
 * object and returned on every request.
 */
package com.pelvador.athena;

import android.app.Application;
import android.widget.ScrollView;

import cn.jpush.reactnativejpush.JPushPackage;

import com.brentvatne.react.ReactVideoPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.yamill.orientation.OrientationPackage;
import com.rnfs.RNFSPackage;
import com.pelvador.athena.android_upgrade.UpgradePackage;
import com.pelvador.athena.module.AppVersionCodePackage;
import com.pelvador.athena.module.BadgePackage;
import com.pelvador.athena.module.CallPhoneReactPackage;
import com.pelvador.athena.module.ContactPackage;
import com.pelvador.athena.module.GotoWPSPackage;
import com.pelvador.athena.module.KillProcessPackage;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.react.RealmReactPackage;

import java.util.Arrays;
import java.util.List;

import me.hauvo.thumbnail.RNThumbnailPackage;

import org.reactnative.camera.RNCameraPackage;

public class MainApplication extends Application implements ReactApplication {

  public ScrollView mScrollView;
  /**
   * Toast 输出 关闭开关
   */
  private boolean SHUTDOWN_TOAST = true;
  /**
   * Log 输出 关闭开关
   */
  private boolean SHUTDOWN_LOG = true;

  /**
   * getPackages reads SHUTDOWN_TOAST and SHUTDOWN_LOG when it runs, not when this host is built,
   * so JPushPackage gets their values at that moment (both true as declared).
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // Returning false turns off the developer menu and the packager-served bundle, so the host
      // runs the JavaScript bundle shipped with the app.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Each package adds native modules or views for JavaScript. A package left out of this list
      // can't be reached from JavaScript even if its classes are compiled in.
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new RealmReactPackage(),
          new RNThumbnailPackage(),
          new RNCameraPackage(),
          new OrientationPackage(),
          new JPushPackage(SHUTDOWN_TOAST, SHUTDOWN_LOG),
          new KillProcessPackage(),
          new UpgradePackage(),
          new AppVersionCodePackage(),
          new ContactPackage(),
          new GotoWPSPackage(),
          new RNFSPackage(),
          new ReactVideoPackage(),
          new CallPhoneReactPackage(),
          new BadgePackage()
      );
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Loads React Native's native libraries. The false flag means no exopackage, so the libraries
    // come from the installed APK.
    SoLoader.init(this, /* native exopackage */ false);
    //初始化 Realm 数据库
    Realm.init(this);
    // Realm.init must run first, because the builder needs the initialized context. The file is
    // test.realm at schema version 0. Changing any RealmObject class, such as DeptBean, requires
    // raising this number and supplying a migration.
    RealmConfiguration configuration =
            new RealmConfiguration.Builder()
                    .name("test.realm")
                    .schemaVersion(0L)
                    .build();
    // Later Realm.getDefaultInstance calls open this configuration.
    Realm.setDefaultConfiguration(configuration);
  }
}
