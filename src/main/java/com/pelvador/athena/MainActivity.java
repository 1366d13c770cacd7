/*
 * Hosts the React Native root component registered under "athena".
 */
package com.pelvador.athena;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "athena";
    }
}
