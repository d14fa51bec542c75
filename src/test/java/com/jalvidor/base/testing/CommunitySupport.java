package com.jalvidor.base.testing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.lib.util.GsonUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the Q&A and community screen tests. */
public final class CommunitySupport {

    private CommunitySupport() {
    }

    /** Makes user 42 ("Ann"), with topic groups and moments open, the logged-in user. */
    public static void login() {
        LoginUser.updateUserBean(GsonUtil.fromJson("{\"user_id\":\"42\",\"person_name\":\"Ann\","
                + "\"is_open_topic_group\":true,\"is_open_colleague_circle\":true}", LoginUser.class));
    }

    public static void tapRight(Activity activity) {
        activity.findViewById(R.id.title_right_rl).performClick();
    }

    public static void waitToast(int resId) {
        String text = RuntimeEnvironment.getApplication().getString(resId);
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, for up to 20 seconds (a busy machine is slow). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until a request to the path has come in, takes it and gives its decoded path. */
    public static String await(TestServer server, String path) throws Exception {
        return URLDecoder.decode(request(server, path).getPath(), "UTF-8");
    }

    public static RecordedRequest request(TestServer server, String path) {
        RecordedRequest[] found = new RecordedRequest[1];
        until(() -> (found[0] = server.requests.stream()
                .filter(r -> r.getPath().startsWith("/" + path)).findFirst().orElse(null)) != null);
        server.requests.remove(found[0]);
        return found[0];
    }

    /** The body of the next request to the path. */
    public static String body(TestServer server, String path) {
        return request(server, path).getBody().readUtf8();
    }

    /** A JSON array of n items from the template, %d standing for 1..n plus the offset. */
    public static String items(int n, int offset, String template) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= n; i++) {
            json.append(i > 1 ? "," : "").append(template.replace("%d", String.valueOf(i + offset)));
        }
        return json.append("]").toString();
    }

    /** The row of the adapter position (headers and footers included). */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the list's last row, its load-more footer. */
    public static void loadMore(ListView list) {
        row(list, list.getAdapter().getCount() - 1).performClick();
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> listTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(texts(row(list, i)));
        }
        return texts;
    }

    /** The row of the first position showing the text. */
    public static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + text + " in " + listTexts(list));
    }

    /** Taps the view showing the text, or its nearest clickable parent. */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap for " + text + " in " + texts(root));
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the item of the latest popup menu, then OK in the confirm dialog it opens. */
    public static void menuAndConfirm(String item) {
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
        confirm();
    }

    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
    }

    /** A small picture file on the device. */
    public static String picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
