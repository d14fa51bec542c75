package com.jalvidor.base.base;

import com.facebook.soloader.SoLoader;

/**
 * The application under Robolectric: Fresco's native loader has no library folder here.
 */
public class TestElnApplication extends ElnApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
