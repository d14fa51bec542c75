/*
 * The native module "ResourceModule" gives the script a fixed set of constants: the day or night
 * theme, the app name, the product introduction text, the platform SDK level and a status-bar
 * text-color flag.
 */
package com.jalvidor.base.ui.rn.module;

import android.content.res.Resources;
import android.os.Build;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.lib.util.StatusbarColorUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.common.MapBuilder;

import java.util.Map;

class ResourceModule extends ReactContextBaseJavaModule {

    ResourceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ResourceModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        // The values are computed when React asks for constants, so a later theme switch does not
        // change the map already handed over.
        ReactApplicationContext context = getReactApplicationContext();

        Resources resources = context.getResources();
        final Map<String, Object> constants = MapBuilder.newHashMap();
        constants.put("APP_THEME", BaseActivity.isNight() ? "NIGHT" : "DAY");
        constants.put("APP_NAME", resources.getString(R.string.app_name));
        constants.put("PRODUCT_INTRODUCE", resources.getString(R.string.about_software_production_intro_detail));
        constants.put("SDK_INT", Build.VERSION.SDK_INT);
        constants.put("TRANSLUCENT_COLOR_CHANGE", StatusbarColorUtils.isFixWhiteTextColor());
        return constants;
    }

}
