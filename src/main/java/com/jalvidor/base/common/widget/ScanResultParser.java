package com.jalvidor.base.common.widget;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.Result;
import com.jalvidor.base.ui.entity.TrainingPlanLinkEn;
import com.jalvidor.lib.util.GsonUtil;

/**
 * Reads what a scanned code asks the app to open. The app's codes hold JSON; a training class
 * code carries its "plan_id".
 */
public class ScanResultParser {

    /**
     * The action of the code, or null for a code that is not the app's.
     */
    public static PageAction parse(Result result) {
        if (result == null || result.getText() == null) {
            return null;
        }
        try {
            JsonObject json = new JsonParser().parse(result.getText()).getAsJsonObject();
            if (json.has("plan_id")) {
                return GsonUtil.fromJson(json.toString(), TrainingPlanLinkEn.class);
            }
        } catch (RuntimeException e) {
            // not JSON: not the app's code
        }
        return null;
    }
}
