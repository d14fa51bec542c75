/*
 * Gives React Native its native pieces. createNativeModules builds one instance each of
 * IntentModule, NetworkProtocolModule and ResourceModule, all bound to the given context.
 * createViewManagers returns DynImageLayoutManager as the only view manager. A module or view that
 * is not in these lists cannot be reached from JS.
 */
package com.jalvidor.base.ui.rn.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's native side for its React screens: the modules "Intent", "NetworkProtocolModule" and
 * "ResourceModule", and the view "DynImageLayout".
 */
public class ElnReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new IntentModule(reactContext),
                new NetworkProtocolModule(reactContext),
                new ResourceModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new DynImageLayoutManager());
    }
}
