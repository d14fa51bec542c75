/*
 * Robolectric tests of the training class detail screen, run against a TestServer that answers
 * each request path with a canned status and JSON body. Each test opens the screen through open(),
 * which registers the detail answer, runs the caller's start code, builds the activity from the
 * intent the caller started and waits for the loaded content. Tests then click the main button,
 * the title bar slot or a session's sign button, and check the request path or body, the toast or
 * dialog shown, and whether the detail loads again. Every answer is registered before the action
 * that sends its request.
 */
package com.jalvidor.base.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.jalvidor.aq.R;
import com.jalvidor.base.api.ActionManager;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.CommentEntry;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.ScanResultParser;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyStyle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.jalvidor.base.testing.LiveTrainingSupport.assertNoMoreRequests;
import static com.jalvidor.base.testing.LiveTrainingSupport.next;
import static com.jalvidor.base.testing.LiveTrainingSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The training class detail as its callers open it: apply, cancel, give up, sign in, tabs, participants. */
@RunWith(RobolectricTestRunner.class)
public class TrainingCourseDetailActivityTest {

    /**
     * A new server per test; next(server, path) returns the request the screen sent to that path,
     * which is then read for its path or body.
     */
    @Rule
    public final TestServer server = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain set-up activity used as the launcher, so the intent each start method builds can be
     * read back with getNextStartedActivity.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set by open; the recreate test replaces activity with the recreated instance.
     */
    private ActivityController<TrainingCourseDetailActivity> controller;
    private TrainingCourseDetailActivity activity;

    /** An elective class 7 with 2 of 30 places taken and one session waiting for sign-in. */
    private static String course(String more) {
        // The extra text is spliced in before the closing brace, so a non-empty argument must
        // start with a comma; fullOrExpiredClassSendsNoApplication repeats audit_num as 30 and
        // expects the full label, so it relies on the later key taking effect.
        return "{\"plan_id\":\"7\",\"plan_type\":1,\"name\":\"Safety\",\"limit_num\":30,\"audit_num\":2,"
                + "\"apply_end_time\":\"2030-01-31\",\"training_end_time\":\"2030-02-28\",\"principal\":\"Bob\","
                + "\"training_courses\":[{\"course_id\":70,\"name\":\"Fire drill\",\"status\":1,\"signing_id\":\"s9\"}]"
                + more + "}";
    }

    /** Opens the screen from the intent its caller builds and waits until the class shows. */
    private void open(Runnable start, String detail) throws Exception {
        // Registered before the start code runs, so the screen's first detail load gets this body.
        server.answer("training_class/detail", 200, detail);
        start.run();
        // Building from the caller's own intent checks the extras the start method writes, not
        // ones the test could make up.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(TrainingCourseDetailActivity.class, intent).setup();
        activity = controller.get();
        // The id "7" passed to start must reach the query as training_class_id.
        assertEquals("/training_class/detail?training_class_id=7", next(server, "training_class/detail").getPath());
        EmptyEmbeddedContainer empty = (EmptyEmbeddedContainer) activity.findViewById(R.id.empty_container);
        // NORMAL means the content replaced the loading view; the failed-load test waits for RETRY
        // instead.
        TestServer.waitFor(() -> empty.getType() == EmptyStyle.EmptyStyle_NORMAL);
    }

    private void open(String detail) throws Exception {
        open(() -> TrainingCourseDetailActivity.start(caller, "7"), detail);
    }

    private TextView button() {
        return (TextView) activity.findViewById(R.id.view_train_btn);
    }

    /**
     * Looks the id up only inside the given section, so each tab's field is read from that tab.
     */
    private String text(int container, int id) {
        return ((TextView) activity.findViewById(container).findViewById(id)).getText().toString();
    }

    /**
     * Checks that the latest dialog carries the expected message, then presses OK; the cancel and
     * give-up tests read their request only after this press.
     */
    private void confirmDialog(int message) {
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), dialog.getMessageView().getText().toString());
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
    }

    /**
     * A success toast is followed by a fresh detail request, which the second step takes from the
     * server.
     */
    private void assertToastThenReload(String toast) throws Exception {
        waitForToast(toast);
        next(server, "training_class/detail");
    }

    /** The device knows where it is (no address), and the app may read it. */
    private void placeDevice() {
        // Grants the permission, enables GPS and feeds one fix; the sign-in bodies later carry
        // 31.5 and 121.25 as strings.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    @Test
    public void tabsShowTheClass() throws Exception {
        open(course(",\"principal_phone\":\"555\""));
        assertEquals("Safety", text(R.id.layout_introduce, R.id.tv_name));
        assertEquals("Bob", text(R.id.layout_contact, R.id.tv_principal));
        // Formatted from audit_num 2 and limit_num 30 of the fixture.
        assertEquals(activity.getString(R.string.training_apply_num, 2, 30), text(R.id.layout_register, R.id.tv_staff_num));
        assertEquals("Fire drill", text(R.id.layout_course_list, R.id.tv_node_name));
        // The fixture's session, with status 1 and signing_id s9, shows its sign button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_node_sign).getVisibility());
        activity.findViewById(R.id.tv_phone).performClick();
        // Tapping the phone field starts an intent whose data is tel: plus principal_phone.
        assertEquals("tel:555", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void recreatedScreenShowsTheSavedClassWithoutLoadingIt() throws Exception {
        open(course(",\"tags\":[\"fire\"]"));
        // recreate() goes through saving and restoring state; assertNoMoreRequests then shows that
        // the restored screen did not ask for the detail again.
        activity = controller.recreate().get();
        assertEquals("Safety", text(R.id.layout_introduce, R.id.tv_name));
        assertEquals("Fire drill", text(R.id.layout_course_list, R.id.tv_node_name));
        assertNoMoreRequests(server);
    }

    @Test
    public void applyRegistersThenReloads() throws Exception {
        // code 0 is the success answer, after which the screen toasts and reloads.
        server.answer("training_class/apply", 200, "{\"code\":0,\"status\":1}");
        open(course(""));
        // Without apply_status the button offers registration until apply_end_time.
        assertEquals(activity.getString(R.string.registration_in, "2030-01-31"), button().getText().toString());
        button().performClick();
        assertEquals("/training_class/apply?training_class_id=7", next(server, "training_class/apply").getPath());
        assertToastThenReload(activity.getString(R.string.sign_up_success));
    }

    @Test
    public void applyAnsweredFullOnlyTellsSo() throws Exception {
        // code 2 means the class is full: a toast and no reload, unlike the success path.
        server.answer("training_class/apply", 200, "{\"code\":2}");
        open(course(""));
        button().performClick();
        next(server, "training_class/apply");
        waitForToast(activity.getString(R.string.staff_full));
        assertNoMoreRequests(server);
    }

    @Test
    public void fullOrExpiredClassSendsNoApplication() throws Exception {
        // audit_num 30 equals limit_num 30, so the label reads full and the click sends nothing.
        open(course(",\"audit_num\":30"));
        assertEquals(activity.getString(R.string.over_apply_num), button().getText().toString());
        button().performClick();
        // A second screen opened from the same caller; apply_is_expire 1 turns the click into a
        // toast instead of a request.
        open(course(",\"apply_is_expire\":1"));
        button().performClick();
        waitForToast(activity.getString(R.string.toast_apply_over_time));
        assertNoMoreRequests(server);
    }

    @Test
    public void cancelAnApplicationUnderReviewAfterConfirming() throws Exception {
        server.answer("training_class/cancel_apply", 200, "");
        // apply_status 1 is an application under review, so the button offers cancelling behind a
        // confirm dialog.
        open(course(",\"apply_status\":1"));
        assertEquals(activity.getString(R.string.cancel_register), button().getText().toString());
        button().performClick();
        confirmDialog(R.string.train_review_confirm_cancel);
        assertEquals("/training_class/cancel_apply?training_class_id=7", next(server, "training_class/cancel_apply").getPath());
        next(server, "training_class/detail");
    }

    @Test
    public void giveUpARegisteredClassFromTheTitlebar() throws Exception {
        server.answer("training_class/give_up", 200, "");
        // apply_status 3 is a registered class: the button shows training_end_time and the title
        // bar's right slot offers giving up.
        open(course(",\"apply_status\":3"));
        assertEquals(activity.getString(R.string.registration_finish, "2030-02-28"), button().getText().toString());
        View slot = activity.findViewById(R.id.title_right_rl);
        assertEquals(View.VISIBLE, slot.getVisibility());
        slot.performClick();
        confirmDialog(R.string.training_confirm_quit);
        assertEquals("/training_class/give_up?training_class_id=7", next(server, "training_class/give_up").getPath());
        next(server, "training_class/detail");
    }

    @Test
    public void signInASessionAtThePlace() throws Exception {
        server.answer("training_class/sign", 200, "{\"code\":0}");
        placeDevice();
        open(course(""));
        activity.findViewById(R.id.btn_node_sign).performClick();
        // The body repeats the fixture's ids (plan 7, course 70, signing s9) and the fix from
        // placeDevice, all as strings.
        String body = next(server, "training_class/sign").getBody().readUtf8();
        assertTrue(body, body.contains("\"signing_id\":\"s9\"") && body.contains("\"plan_id\":\"7\"")
                && body.contains("\"course_id\":\"70\"") && body.contains("\"latitude\":\"31.5\"")
                && body.contains("\"longitude\":\"121.25\"") && body.contains("\"source\":\"android\""));
        assertToastThenReload(activity.getString(R.string.sign_success));
    }

    @Test
    public void scannedCodeOpensTheClassAndSignsInOnce() throws Exception {
        server.answer("training_class/qrcode-sign", 200, "{\"code\":0}");
        placeDevice();
        // A scanned code carrying plan_id 7 starts the same screen, which sends the QR sign-in by
        // itself once loaded, with no click; the final assertNoMoreRequests shows it does so once.
        open(() -> ScanResultParser.parse(new Result("{\"plan_id\":7}", null, null, null)).action(caller), course(""));
        String body = next(server, "training_class/qrcode-sign").getBody().readUtf8();
        assertTrue(body, body.contains("\"plan_id\":\"7\"") && body.contains("\"latitude\":\"31.5\""));
        assertToastThenReload(activity.getString(R.string.sign_success));
        assertNoMoreRequests(server);
    }

    @Test
    public void scannedSignInOutsideItsTimeShowsTheWindow() throws Exception {
        // code 1 with a start and end time is the outside-window answer; its times land in the
        // dialog text joined as asserted below.
        server.answer("training_class/qrcode-sign", 200, "{\"code\":1,\"start_time\":\"09:00\",\"end_time\":\"10:00\"}");
        placeDevice();
        // The third argument true makes the screen sign in by QR after loading, as the scanned
        // path does.
        open(() -> TrainingCourseDetailActivity.start(caller, "7", true), course(""));
        next(server, "training_class/qrcode-sign");
        // The dialog follows the sign request's answer, so it is polled for.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.the_sign_time) + "09:00\n~10:00", dialog.getMessageView().getText().toString());
    }

    @Test
    public void scannedSignInWithoutAPlaceSendsNothing() throws Exception {
        // No placeDevice here, so no location permission or fix: the screen toasts and sends no
        // sign request.
        open(() -> TrainingCourseDetailActivity.start(caller, "7", true), course(""));
        waitForToast(activity.getString(R.string.location_fail_wait));
        assertNoMoreRequests(server);
    }

    @Test
    public void participantsArePagedAndTheirCountRefreshesTheClass() throws Exception {
        open(course(""));
        ((ViewGroup) activity.findViewById(R.id.layout_register)).getChildAt(0).performClick();
        // The register section's first child was tapped; the intent it started opens the
        // participant list.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Registered before the list screen is built, because its first page is requested during
        // setup.
        server.answer("training_class/list_student", 200, students(20));
        TrainingCourseParticipantActivity list = Robolectric.buildActivity(TrainingCourseParticipantActivity.class, intent).setup().get();
        // Pages are numbered from 1 and hold 20 rows each.
        assertEquals("/training_class/list_student?training_class_id=7&index=1&size=20", next(server, "training_class/list_student").getPath());
        ListView rows = (ListView) list.findViewById(R.id.lv_participant);
        TestServer.waitFor(() -> rows.getAdapter().getCount() == 5);

        server.answer("training_class/list_student", 200, students(1));
        // Runs pending main-thread work, such as layout, before the scrolling starts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolls by half a list height at a time, at most 20 times, until the last row is
        // visible; reaching the end after a full first page is what asks for index 2.
        for (int i = 0; i < 20 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
            rows.scrollListBy(rows.getHeight() / 2);
        }
        assertEquals("/training_class/list_student?training_class_id=7&index=2&size=20", next(server, "training_class/list_student").getPath());
        TestServer.waitFor(() -> rows.getAdapter().getCount() == 6);
        // 21, not the 2 the class showed: the detail loads again
        next(server, "training_class/detail");
    }

    /**
     * Builds a JSON array of count students named from S0 upward; count 2 gives
     * [{"student_name":"S0"},{"student_name":"S1"}].
     */
    private static String students(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            // The comma goes before every element but the first, so the array has no trailing
            // comma.
            json.append(i > 0 ? "," : "").append("{\"student_name\":\"S").append(i).append("\"}");
        }
        return json.append("]").toString();
    }

    @Test
    public void anEvaluationOfThisClassReloadsIt() throws Exception {
        server.answer("evaluation/add", 200, "{}");
        open(course(""));
        CommentEntry evaluation = new CommentEntry();
        // biz_id 7 and type code plan point the evaluation at this class, which is why the screen
        // reloads after evaluation/add.
        evaluation.biz_id = 7;
        evaluation.type_code = "plan";
        ((DataNotifier) ((ElnApplication) app).getAppRuntime().getManager(3)).submitEvaluation(evaluation);
        // The submission goes out as evaluation/add, and the open detail screen then loads itself
        // again.
        next(server, "evaluation/add");
        next(server, "training_class/detail");
    }

    @Test
    public void failedLoadOffersRetryAndAForbiddenClassCloses() throws Exception {
        // A 500 on the first load leaves the screen open with the retry view.
        server.answer("training_class/detail", 500, "{}");
        TrainingCourseDetailActivity.start(caller, "7");
        activity = Robolectric.buildActivity(TrainingCourseDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        EmptyEmbeddedContainer empty = (EmptyEmbeddedContainer) activity.findViewById(R.id.empty_container);
        TestServer.waitFor(() -> empty.getType() == EmptyStyle.EmptyStyle_RETRY);
        assertFalse(activity.isFinishing());
        // a participant count for the class that did not load changes nothing
        ((ActionManager) ((ElnApplication) app).getAppRuntime().getManager(4)).fireTrainParticipantNum("7", 3);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The retry's 400 answer with errorCode 400 makes the screen finish.
        server.answer("training_class/detail", 400, "{\"errorCode\":400}");
        // The container's last child is the control tapped to retry.
        empty.getChildAt(empty.getChildCount() - 1).performClick();
        TestServer.waitFor(() -> activity.isFinishing());
    }
}
