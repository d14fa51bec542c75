/*
 * The native module "Intent" lets the script open a photo picker, a location picker or the camera,
 * and reports each result back as a device event. Each @ReactMethod launches an activity from the
 * current activity with its own request code. The module registers itself in initialize, and
 * onActivityResult routes on that code to emit onPickPhoto, onPickLocation or onTakePhoto.
 * mImageFile carries the camera's output file from takePhoto to its result and is cleared once it
 * is used.
 */
package com.jalvidor.base.ui.rn.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.base.ui.activity.PhotoClassifyActivity;
import com.jalvidor.base.ui.activity.WeiboLocationActivity;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.code.UUIDCoderUtil;
import com.jalvidor.lib.util.image.ImageUtil;
import com.jalvidor.lib.util.sdCard.StorageUtil;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

class IntentModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    private static final String TAG = "IntentModule";
    /**
     * These request codes tell the three flows apart in onActivityResult, so they must stay
     * distinct.
     */
    private static final int REQ_CODE_PICK_PHOTO = 1000;
    private static final int REQ_CODE_PICK_LOCATION = 1001;
    private static final int REQ_CODE_TAKE_PHOTO = 1002;

    /**
     * The camera's target file. takePhoto sets it, and the take-photo result reads and clears it.
     * Only one pending capture is tracked, so a second takePhoto before a result replaces the
     * first file.
     */
    private File mImageFile;

    IntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        getReactApplicationContext().addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "Intent";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FLog.d(TAG, "requestCode=" + requestCode + " resultCode=" + resultCode + " data=" + (data == null ? "null" : data.toString()));
        // A cancelled or failed result sends no event at all, rather than an empty one.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CODE_PICK_PHOTO:
                if (data == null) {
                    return;
                }
                // If the list is missing, onPickPhoto is still sent, with an empty array.
                ArrayList<String> urls = data.getStringArrayListExtra("image_urls");
                WritableArray array = Arguments.createArray();
                if (urls != null) {
                    for (String url : urls) {
                        array.pushString(url);
                    }
                }
                sendEvent("onPickPhoto", array);
                break;
            case REQ_CODE_PICK_LOCATION:
                if (data == null) {
                    return;
                }
                // Any missing extra is sent as a null value under the same key.
                String title = data.getStringExtra("title");
                String subTitle = data.getStringExtra("sub_title");
                String lng = data.getStringExtra("lng");
                String lat = data.getStringExtra("lat");
                WritableMap map = Arguments.createMap();
                map.putString("address", title);
                map.putString("addressInfo", subTitle);
                map.putString("longitude", lng);
                map.putString("latitude", lat);
                sendEvent("onPickLocation", map);
                break;
            case REQ_CODE_TAKE_PHOTO:
                // The camera can return OK without writing the file. A missing file only resets
                // the field.
                if (mImageFile == null || !mImageFile.exists()) {
                    mImageFile = null;
                    return;
                }
                // A zero-length file counts as an empty capture, so it is deleted and no event is
                // sent.
                if (mImageFile.length() <= 0) {
                    mImageFile.delete();
                    mImageFile = null;
                    return;
                }
                // If scaling throws, mImageFile keeps the unscaled file, and that path is still
                // reported below.
                try {
                    mImageFile = ImageUtil.scaleAndRotateImage(getCurrentActivity(), mImageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the helper returned null, no event is sent. Otherwise the path is emitted and
                // the field cleared, so the same file is not reported twice.
                if (mImageFile != null) {
                    sendEvent("onTakePhoto", mImageFile.getAbsolutePath());
                    mImageFile = null;
                }
                break;
        }
    }

    /**
     * Emits through RCTDeviceEventEmitter, so the script subscribes by event name. params may be
     * an array, a map or a string.
     */
    private void sendEvent(String eventName, Object params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @ReactMethod
    public void pickPhoto(ReadableMap params) {
        Activity activity = getCurrentActivity();
        if (null == activity) return;

        // Defaults to at most 9 photos and no preselected items when params or its keys are
        // absent.
        int count = 9;
        ArrayList<String> selectList = new ArrayList<>();
        if (params != null) {
            if (params.hasKey("count")) {
                count = params.getInt("count");
            }
            if (params.hasKey("selectList")) {
                ReadableArray array = params.getArray("selectList");
                int size = array.size();
                for (int i = 0; i < size; i++) {
                    selectList.add(array.getString(i));
                }
            }
        }

        // This cast requires the current activity to be a BaseActivity.
        PhotoClassifyActivity.start((BaseActivity) activity,
                selectList,
                REQ_CODE_PICK_PHOTO,
                count);
    }

    @ReactMethod
    public void pickLocation(ReadableMap params) {
        Activity activity = getCurrentActivity();
        if (null == activity) return;

        // Absent keys are passed on as empty strings, not null.
        String address = "";
        String addressInfo = "";
        String longitude = "";
        String latitude = "";
        if (params != null) {
            if (params.hasKey("address")) {
                address = params.getString("address");
            }
            if (params.hasKey("addressInfo")) {
                addressInfo = params.getString("addressInfo");
            }
            if (params.hasKey("longitude")) {
                longitude = params.getString("longitude");
            }
            if (params.hasKey("latitude")) {
                latitude = params.getString("latitude");
            }
        }
        // The picker takes longitude and latitude before addressInfo, which is not the order in
        // which they were read.
        WeiboLocationActivity.startForResult(activity, REQ_CODE_PICK_LOCATION, address, longitude, latitude, addressInfo);
    }

    @ReactMethod
    public void takePhoto() {
        Activity activity = getCurrentActivity();
        if (null == activity) return;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A random UUID name gives each capture its own file. Uri.fromFile gives the camera app a
        // file URI to write into.
        String fileName = UUIDCoderUtil.get36UUID() + ".jpg";
        String filePath = StorageUtil.getWritePathIgnoreError(activity, fileName);
        mImageFile = new File(filePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
        try {
            activity.startActivityForResult(intent, REQ_CODE_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            // If no camera app can handle the intent, a toast is shown instead of launching one.
            ToastUtil.showToast(activity, R.string.camera_invalid);
        }
    }

}
