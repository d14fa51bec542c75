package com.jalvidor.base.testing;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertNull;

/** Waits of the training and live tests that let the main looper run meanwhile. */
public final class LiveTrainingSupport {

    private LiveTrainingSupport() {
    }

    /** The next request to the path, running the main looper while it has not come. */
    public static RecordedRequest next(TestServer server, String path) {
        RecordedRequest[] found = new RecordedRequest[1];
        TestServer.waitFor(() -> {
            RecordedRequest r = server.requests.poll();
            if (r != null && r.getPath().substring(1).startsWith(path)) {
                found[0] = r;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper for half a second; then no request may have come. */
    public static void assertNoMoreRequests(TestServer server) throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(server.requests.poll(200, TimeUnit.MILLISECONDS));
    }

    public static void waitForToast(String text) {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
