/*
 * Drives the managers' requests against a scripted TestServer and checks what reaches the failure
 * hooks, the toast and the login state for a 400, a 401, a 403, an empty 200 and no connection at
 * all. The observers registered in listen record each call into the shared Hits under a key. Each
 * test sends one request and then awaits that key, so it reads the hit its own request produced.
 * Toasts are polled with waitFor rather than read once, so a toast posted after the observer's
 * call is still seen.
 */
package com.jalvidor.base.api;

import android.content.Intent;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.testing.ApiSupport.Hits;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.activity.LoginActivity;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.entity.MagazineEn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.jalvidor.base.testing.ApiSupport.manager;
import static com.jalvidor.base.testing.ApiSupport.observe;
import static com.jalvidor.base.testing.ApiSupport.runtime;
import static com.jalvidor.base.testing.ApiSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What ResponseCallback and the converters do with answers other than a 200 with a body, as the
 * managers' observers see it.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class ResponseErrorTest {

    /**
     * Scripts replies per path with answer and hands back the recorded request for a path with
     * take.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Shared by the observers and the tests: await returns the arguments of a hit in the order
     * they were passed to hit, so index 0 is always the ok flag.
     */
    private final Hits hits = new Hits();

    @Before
    public void listen() {
        // Registered before every test so the answer to the request under test is caught.
        observe(new AnswerCallback() {
            @Override
            public void onCourseDetailLoaded(boolean ok, ApiResponse<CourseInfoEn> response) {
                hits.hit("course", ok, response);
            }

            @Override
            public void onMagazinesLoaded(boolean ok, List<MagazineEn> magazines) {
                // A null list is recorded as the string "null" so the empty-body test can compare
                // the whole hit with Arrays.asList.
                hits.hit("magazines", ok, magazines == null ? "null" : magazines);
            }
        });
        observe(new ContactDataListener() {
            @Override
            public void onPasswordChanged(boolean ok) {
                hits.hit("password", ok);
            }
        });
    }

    @Test
    public void aRefusedRequestReachesTheFailureHookAndShowsTheServersMessage() throws Exception {
        // The message field of a refused answer is what the toast must show; errorCode is sent but
        // not asserted.
        server.answer("plan/1/solution/2/course/3", 400, "{\"message\":\"Course closed\",\"errorCode\":7}");
        ((DataNotifier) manager(3)).requestCourseDetail(1, 2, 3);
        Object[] hit = hits.await("course");
        assertEquals(false, hit[0]);
        ApiResponse<CourseInfoEn> response = (ApiResponse<CourseInfoEn>) hit[1];
        // The status code and the requested course id ride in the extras, so a failure hook can
        // tell which course failed; 3L is the last argument of requestCourseDetail.
        assertEquals(400, response.extras.getInt("statusCode"));
        assertEquals(3L, response.extras.getLong("courseId"));
        waitFor(() -> "Course closed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unauthorizedShowsTheMessageButForbiddenLogsOut() throws Exception {
        // A live session and a stored ticket give the 403 path something to log out, and the
        // logout endpoint is scripted up front because that path calls it.
        runtime().setSession(1);
        CacheManager.getInstance().putString("ticket", "T-1").commit();
        server.answer("magazine/list", 401, "{\"message\":\"Ticket expired\"}")
                .answer("certification/center/logout", 200, "");

        ((DataNotifier) manager(3)).requestMagazines();
        assertEquals(false, hits.await("magazines")[0]);
        waitFor(() -> "Ticket expired".equals(ShadowToast.getTextOfLatestToast()));
        // A 401 only toasts its message: the user stays logged in.
        assertTrue(ElnAppRuntime.isLoggedIn());

        server.answer("magazine/list", 403, "{\"message\":\"Forbidden\"}");
        ((DataNotifier) manager(3)).requestMagazines();
        assertEquals(false, hits.await("magazines")[0]);
        // The logout request carries the ticket stored above in its ticket header, so the ticket
        // is read before it is cleared.
        assertEquals("T-1", server.take("certification/center/logout").getHeader("ticket"));
        waitFor(() -> !ElnAppRuntime.isLoggedIn());
        // After logout the stored ticket reads as the empty string.
        assertEquals("", CacheManager.getInstance().getString("ticket"));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The one toast is the 401 message, so the 403 path shows none of its own.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void anEmptyBodyArrivesAsNoData() throws Exception {
        server.answer("magazine/list", 200, "");
        ((DataNotifier) manager(3)).requestMagazines();
        // A 200 without a body counts as success with a null list.
        assertEquals(Arrays.asList(true, "null"), Arrays.asList(hits.await("magazines")));
    }

    @Test
    public void noNetworkReachesTheFailureHook() throws Exception {
        // With the mock server shut down the connection fails, so the hook gets ok false and the
        // toast shows the app's network error string instead of a server message.
        server.server.shutdown();
        ((ContactManager) manager(1)).modifyPassword("old", "n3w");
        assertEquals(false, hits.await("password")[0]);
        String expected = RuntimeEnvironment.getApplication().getString(R.string.error_network);
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
