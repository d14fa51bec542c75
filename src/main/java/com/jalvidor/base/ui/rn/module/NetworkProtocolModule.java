/*
 * The native module "NetworkProtocolModule" takes form data from the script, checks it and hands
 * it to the app. postChangePassword checks three password fields and calls the contact manager.
 * postPushTopic builds a TopicEntity from a map and passes it to the current PushTopicActivity. A
 * failed check shows a toast and stops; outcomes return through runtime observers that the
 * activities register, not through this module.
 */
package com.jalvidor.base.ui.rn.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.entity.TopicEntity;
import com.jalvidor.base.ui.rn.PushTopicActivity;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

class NetworkProtocolModule extends ReactContextBaseJavaModule {
    public static final String TAG = NetworkProtocolModule.class.getSimpleName();

    NetworkProtocolModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NetworkProtocolModule";
    }

    @ReactMethod
    public void postChangePassword(String oldPassword, String newPassword,
                                   String repeatPassword) {
        // Toasts use the current activity as their context.
        Context context = getCurrentActivity();
        // The checks run in a fixed order and stop at the first failure: each field must be
        // non-empty, new must equal repeat, and new must differ from old. Example: old "a", new
        // "b", repeat "c" passes the empty checks and stops at the mismatch toast.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showToast(context,
                    context.getString(R.string.please_input_old_password));
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast(context,
                    context.getString(R.string.input_new_pwd));
            return;
        }
        if (TextUtils.isEmpty(repeatPassword)) {
            ToastUtil.showToast(context,
                    context.getString(R.string.input_new_pwd_repeat));
            return;
        }
        if (!newPassword.equals(repeatPassword)) {
            ToastUtil.showToast(context,
                    context.getString(R.string.password_twice_not_same));
            return;
        }
        if (oldPassword.equals(newPassword)) {
            ToastUtil.showToast(context,
                    context.getString(R.string.password_same_with_old));
            return;
        }
        // The runtime is reached through the application object, which this code casts to
        // BaseApplication, and manager 1 is cast to ContactManager.
        ElnAppRuntime runtime = (ElnAppRuntime) ((BaseApplication) getReactApplicationContext()
                .getApplicationContext()).getAppRuntime();
        ContactManager contactManager = (ContactManager) runtime.getManager(1);
        contactManager.modifyPassword(oldPassword, newPassword);
    }

    @ReactMethod
    public void postPushTopic(ReadableMap params) {
        try {
            if (params != null) {
                // The cast requires the script to call this from the push-topic screen. Any
                // exception thrown in this method, such as a failed cast or an unparsable
                // coordinate, lands in the catch below and shows the commit-failed toast.
                PushTopicActivity activity = (PushTopicActivity) getCurrentActivity();
                String title = params.hasKey("title") ? params.getString("title") : null;
                String content = params.hasKey("content") ? params.getString("content") : null;
                String address = params.hasKey("address") ? params.getString("address") : null;
                // Non-empty content is limited in length. When content is empty, a title is
                // required instead.
                if (!TextUtils.isEmpty(content)) {
                    // Example: content of 1001 characters shows the limit hint filled with 1000
                    // and returns without submitting.
                    if (content.length() > 1000) {
                        String warnHint = activity.getString(R.string.hint_weibo_content_limit, 1000);
                        ToastUtil.showToast(activity, warnHint);
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(title)) {
                        ToastUtil.showToast(getCurrentActivity(), R.string.input_content);
                        return;
                    }
                    if (!TextUtils.isEmpty(address)) {
                        ToastUtil.showToast(getCurrentActivity(), R.string.input_content);
                        return;
                    }
                }
                // A missing id becomes 0. Coordinates arrive as strings and are parsed, so a
                // non-numeric value throws into the catch, and a missing one stays null.
                int topicGroupId = params.hasKey("id") ? params.getInt("id") : 0;
                Double longitude = params.hasKey("longitude") ? Double.parseDouble(params.getString("longitude")) : null;
                Double latitude = params.hasKey("latitude") ? Double.parseDouble(params.getString("latitude")) : null;
                Set<Uri> attachments = null;
                if (params.hasKey("images")) {
                    ReadableArray array = params.getArray("images");
                    int size = array.size();
                    // A LinkedHashSet keeps the script's image order and drops duplicate paths,
                    // and empty paths are skipped. Example: ["/a.jpg", "", "/a.jpg"] yields a
                    // single URI.
                    attachments = new LinkedHashSet<>(size);
                    for (int i = 0; i < size; i++) {
                        String imagePath = array.getString(i);
                        if (!TextUtils.isEmpty(imagePath)) {
                            Uri uri = Uri.fromFile(new File(imagePath));
                            attachments.add(uri);
                        }
                    }
                }
                TopicEntity entity = new TopicEntity();
                entity.setTopicGroupId(topicGroupId);
                entity.setTitle(title);
                entity.setContent(content);
                entity.setAddressName(address);
                entity.setLatitude(latitude);
                entity.setLongitude(longitude);
                entity.setAttachments(attachments);

                // submitTopic decides whether to upload photos first or to submit directly.
                activity.submitTopic(entity);
            }
        } catch (Exception e) {
            FLog.d("PushTopic", e.getMessage());
            ToastUtil.showToast(getCurrentActivity(), R.string.commit_fail);
        }
    }

}
