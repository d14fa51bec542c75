/*
 * JUnit rule that starts a MockWebServer before each test and points the app's three base
 * addresses at it, then shuts it down afterwards. Its dispatcher adds every incoming request to
 * the shared requests queue and answers from the answers map, using the path without its leading
 * slash or query, with a 404 JSON body for any path not found. Tests fill answers with answer()
 * before they trigger requests. Requests are consumed from the queue by take and by the support
 * helpers, and waitFor keeps the main looper running while a condition is polled.
 */
package com.jalvidor.base.testing;

import com.jalvidor.base.common.AppConfig;

import org.junit.rules.ExternalResource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A MockWebServer the app's server addresses point at: it answers each path with the response
 * the test set for it (404 otherwise) and keeps the requests.
 */
public class TestServer extends ExternalResource {

    public final MockWebServer server = new MockWebServer();
    /**
     * Keys have neither a leading slash nor a query, for example "pkg/3.zip".
     */
    private final Map<String, MockResponse> answers = new HashMap<>();
    public final LinkedBlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request is queued before it is answered, including 404s, so tests can also
                // wait for requests to paths that have no answer.
                requests.add(request);
                String path = request.getPath().substring(1);
                int query = path.indexOf('?');
                // The lookup key for "/plan/1/solution/2/course/3?x=1" is
                // "plan/1/solution/2/course/3".
                MockResponse answer = answers.get(query < 0 ? path : path.substring(0, query));
                return answer != null ? answer : new MockResponse().setResponseCode(404).setBody("{\"message\":\"not found\"}");
            }
        });
        server.start();
        String url = server.url("/").toString();
        // All three addresses point at the same server, so requests of any kind reach the same
        // answers.
        AppConfig.BASE_URL = url;
        AppConfig.PRACTICE_URL = url;
        AppConfig.BASE_WEB_URL = url;
    }

    @Override
    protected void after() {
        try {
            // Any exception from shutdown is swallowed, so teardown never fails a test.
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    public TestServer answer(String path, int code, String body) {
        answers.put(path, new MockResponse().setResponseCode(code).setBody(body));
        return this;
    }

    /** The next request to the path, waiting up to twenty seconds. */
    public RecordedRequest take(String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // poll removes each request it returns, so requests to other paths that arrive first
            // are dropped and cannot be taken later.
            RecordedRequest request = requests.poll(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (request != null && request.getPath().substring(1).startsWith(path)) {
                return request;
            }
        }
        fail("no request to " + path);
        return null;
    }

    /** Runs the main looper until the condition holds, for up to twenty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("condition not reached");
            }
            // Replies and other posted work reach the app on the main looper, so it has to be
            // idled for the condition to change.
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
