package com.jalvidor.base.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.lib.core.BusinessObserver;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the study-plan, exam and course-search tests.
 */
public final class T5Support {

    private T5Support() {
    }

    /**
     * The next request to the path whose address holds all the parts, leaving other requests in
     * the queue.
     */
    public static RecordedRequest take(TestServer server, String path, String... parts) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (RecordedRequest request : server.requests) {
                boolean all = request.getPath().substring(1).startsWith(path);
                for (String part : parts) {
                    all &= request.getPath().contains(part);
                }
                if (all && server.requests.remove(request)) {
                    return request;
                }
            }
            // Replies reach the app on the main looper; a chain of requests goes on there.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        fail("no request to " + path + " but " + server.requests);
        return null;
    }

    public static String body(TestServer server, String path) throws InterruptedException {
        return take(server, path).getBody().readUtf8();
    }

    /** The list's data row at the position, bound as the list binds it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** The list's data rows, without headers and footers. */
    public static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static Intent intent(Class<? extends Activity> type) {
        return new Intent().setClassName("com.jalvidor.aq", type.getName());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last, waiting for it. */
    public static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        TestServer.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Records what ActionManager delivers, as a screen's observer gets it. */
    public static final class Events implements BusinessObserver {
        private final List<String> keys = new ArrayList<>();
        private final List<Object> data = new ArrayList<>();

        public Events() {
            ((ElnApplication) RuntimeEnvironment.getApplication()).getAppRuntime().addObserver(this);
        }

        @Override
        public int[] deliveryByManager() {
            return new int[]{4};
        }

        @Override
        public void onResponse(boolean isSuccess, String key, Object value) {
            keys.add(key);
            data.add(value);
        }

        /** What the key delivered first, waiting for it. */
        public Object await(String key) {
            TestServer.waitFor(() -> keys.contains(key));
            return data.get(keys.indexOf(key));
        }
    }
}
