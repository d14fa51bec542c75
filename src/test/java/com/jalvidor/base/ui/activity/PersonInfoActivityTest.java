/*
 * Robolectric tests of the profile screen, run against a TestServer rule that holds a reply for
 * each API path and records every request made. The setup step logs in user 42 and registers a
 * default profile reply. open launches the screen for a user id, checks the profile request and
 * waits until the name is drawn, so each test starts from a loaded profile. Tests then tap
 * controls, pick action-sheet rows or drive the sub-screens that were started, take the recorded
 * requests to check their paths or bodies, and wait for the profile to show the reply. Opening id
 * 42 shows the user's own, editable profile; any other id shows a read-only one.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.common.entity.CustomizedDisplay;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.testing.ApiSupport;
import com.jalvidor.base.testing.T8Support;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.empty.EmptyStyle;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Set by open, or directly by a test, and read by the text and click helpers, so it must be
     * assigned before they are called.
     */
    private PersonInfoActivity activity;

    @Before
    public void loggedIn() {
        // Logging in as 42 with account a42 is what makes open("42") count as the user's own
        // profile and open("7") as someone else's.
        LoginUser user = LoginUser.getInstance(RuntimeEnvironment.getApplication());
        user.user_id = "42";
        user.account_code = "a42";
        LoginUser.updateUserBean(user);
        // In this default reply, sex "1" is shown as man and marital_status "2" as married, and
        // since there is no email the email field reads not_bind;
        // ownProfileIsShownWithItsEditControls checks all three.
        server.answer("account/getHomePageDetailInfo", 200, "{\"person_name\":\"Ann\",\"account_code\":\"a42\",\"sex\":\"1\","
                + "\"marital_status\":\"2\",\"binded_mobile_phone\":\"13800000000\",\"personal_signature\":\"Hi\"}");
    }

    /**
     * Precondition: a profile reply is registered. Every profile reply in this file names Ann, so
     * waiting for that name works for both own and other profiles.
     */
    private void open(String userId) throws Exception {
        activity = Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent().putExtra("USER_ID", userId)).setup().get();
        // The user id travels as a query parameter, so open("7") must produce
        // "/account/getHomePageDetailInfo?user_id=7".
        assertEquals("/account/getHomePageDetailInfo?user_id=" + userId, server.take("account/getHomePageDetailInfo").getPath());
        // The reply is applied after the request has been taken, so the test polls for the drawn
        // name instead of reading it at once.
        TestServer.waitFor(() -> "Ann".equals(text(R.id.person_name)));
    }

    private String text(int id) {
        // Only valid for TextView ids; any other view type fails with a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the n-th choice of the action sheet that the screen has just shown. */
    private void choose(int n) {
        // The sheet can appear after the click returns, so this waits until the latest dialog
        // exists and is showing before reading its views.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The first child of the dialog's content view is the sheet's layout, and n indexes its
        // rows. In sexAndMaritalStatusAreChanged, row 1 of the sex sheet sends sex=0 and row 0 of
        // the marital sheet sends marital_status=0.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(n).performClick();
    }

    /**
     * Fetching login info also fetches the customized labels for the keys "post,position". The
     * screen then shows the Role and Rank values from that reply.
     */
    @Test
    public void ownProfileIsShownWithItsEditControls() throws Exception {
        // answer returns the server, so replies for several paths can be chained.
        server.answer("account/getLoginInfo", 200, "{\"user_id\":\"42\",\"account_code\":\"a42\"}")
                .answer("customizeddisplay/get", 200, "{\"post\":\"Role\",\"position\":\"Rank\"}");
        ((ContactManager) ApiSupport.manager(1)).requestLoginInfo();
        // The login-info request is taken first so that the display request checked next is the
        // one it triggered.
        server.take("account/getLoginInfo");
        assertEquals("post,position", server.take("customizeddisplay/get").getRequestUrl().queryParameter("keys"));
        // The labels are stored after an asynchronous reply. The screen is opened only once they
        // are in place; opening earlier could show other labels.
        TestServer.waitFor(() -> "Rank".equals(CustomizedDisplay.getInstance(RuntimeEnvironment.getApplication()).getPosition()));
        open("42");
        assertEquals("Role", text(R.id.tv_post));
        assertEquals("Rank", text(R.id.tv_position));
        assertEquals(activity.getString(R.string.man), text(R.id.tv_sex));
        assertEquals(activity.getString(R.string.married), text(R.id.tv_merry));
        assertEquals("13800000000", text(R.id.tv_mobile));
        assertEquals(activity.getString(R.string.not_bind), text(R.id.tv_email));
        assertEquals("Hi", text(R.id.tv_signature));
        // The sex arrow is visible only on the user's own profile; anothersProfileIsReadOnly
        // expects GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_sex).getVisibility());
    }

    /**
     * Two profile screens are open at once. The first gets a body of "null" and the second a 500.
     * The second moves to RETRY while the first stays in LOADING, so one screen's failure leaves
     * the other's state alone.
     */
    @Test
    public void anotherUsersFailedReplyLeavesTheLoadingProfile() throws Exception {
        server.answer("account/getHomePageDetailInfo", 200, "null");
        PersonInfoActivity mine = Robolectric.buildActivity(PersonInfoActivity.class, new Intent().putExtra("USER_ID", "42")).setup().get();
        server.take("account/getHomePageDetailInfo");
        // Gives the "null" reply time to be processed, so the final assertion on the first screen
        // checks a settled state.
        Thread.sleep(300);
        server.answer("account/getHomePageDetailInfo", 500, "{}");
        activity = Robolectric.buildActivity(PersonInfoActivity.class, new Intent().putExtra("USER_ID", "7")).setup().get();
        server.take("account/getHomePageDetailInfo");
        // emptyContainer is read directly from the activity, so the test must stay in the same
        // package.
        TestServer.waitFor(() -> activity.emptyContainer.getType() == EmptyStyle.EmptyStyle_RETRY);
        assertEquals(EmptyStyle.EmptyStyle_LOADING, mine.emptyContainer.getType());
    }

    @Test
    public void anothersProfileIsReadOnly() throws Exception {
        // sex "0" is shown as women. With no personal_signature, the placeholder sign_msg_other is
        // shown instead of a text.
        server.answer("account/getHomePageDetailInfo", 200, "{\"person_name\":\"Ann\",\"account_code\":\"b7\",\"sex\":\"0\"}");
        open("7");
        assertEquals(activity.getString(R.string.women), text(R.id.tv_sex));
        assertEquals(activity.getString(R.string.sign_msg_other), text(R.id.tv_signature));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_sex).getVisibility());
        // The mobile row is hidden entirely for another user.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_mobile).getVisibility());
    }

    @Test
    public void sexAndMaritalStatusAreChanged() throws Exception {
        // Replies are registered before the screen opens because the taps send their requests
        // right away.
        server.answer("account/changeSex", 200, "").answer("account/changeMaritalStatus", 200, "");
        open("42");
        click(R.id.sex_text);
        choose(1);
        assertEquals("/account/changeSex?sex=0", server.take("account/changeSex").getPath());
        // The label changes only after the change request succeeds, so the test polls for it.
        TestServer.waitFor(() -> activity.getString(R.string.women).equals(text(R.id.tv_sex)));

        click(R.id.merry_text);
        choose(0);
        assertEquals("/account/changeMaritalStatus?marital_status=0", server.take("account/changeMaritalStatus").getPath());
        TestServer.waitFor(() -> activity.getString(R.string.single).equals(text(R.id.tv_merry)));
    }

    @Test
    public void failedSexChangeKeepsTheOldValue() throws Exception {
        server.answer("account/changeSex", 500, "{}");
        open("42");
        click(R.id.sex_text);
        choose(1);
        server.take("account/changeSex");
        // Waits on isRequesting instead of the label because the label must not change here;
        // waiting for a change would time out.
        TestServer.waitFor(() -> !activity.isRequesting);
        assertEquals(activity.getString(R.string.man), text(R.id.tv_sex));
    }

    /**
     * NATIVE graphics mode makes Bitmap compress and decode work on real pixel data, which both
     * write and the upload rely on.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void avatarFromAlbumAndFromCameraIsUploaded() throws Exception {
        server.answer("account/uploadPhoto", 200, "{\"filepath\":\"http://img/a.jpg\"}");
        open("42");
        File dir = activity.getExternalFilesDir(null);
        // Registers StatFs figures for this directory (1000 blocks of 1000 bytes, all free and
        // available), so free-space queries on it do not report zero.
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000);

        click(R.id.person_headcontain);
        // The avatar tap opens a chooser dialog; this button picks from the album.
        ShadowDialog.getLatestDialog().findViewById(R.id.get_image_layout_sys_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoClassifyActivity.class.getName(), pick.getComponent().getClassName());
        // choose_image_num 1 asks the picker for a single image.
        assertEquals(1, pick.getIntExtra("choose_image_num", 0));
        File picked = new File(dir, "picked.jpg");
        write(picked);
        ArrayList<String> urls = new ArrayList<>();
        urls.add(picked.getPath());
        // The picked file's path comes back in the image_urls list, as the picker would return it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_urls", urls));
        assertUploaded("picked.jpg");

        T8Support.mediaScanner();
        click(R.id.person_headcontain);
        ShadowDialog.getLatestDialog().findViewById(R.id.get_image_layout_capute_btn).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written to the file behind the EXTRA_OUTPUT Uri, in place of a camera app.
        File shot = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        write(shot);
        // The result has no data intent because the photo is already in the EXTRA_OUTPUT file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertUploaded(shot.getName());
    }

    private void assertUploaded(String name) throws Exception {
        RecordedRequest upload = server.take("account/uploadPhoto");
        String body = upload.getBody().readUtf8();
        // The upload is multipart with a part named "file". Checking for name followed by a quote
        // shows the filename ends with the given name. On failure the body is printed.
        assertTrue(body, body.contains("name=\"file\"; filename=\"") && body.contains(name + "\""));
        // The progress view returning to INVISIBLE marks the end of the upload, so the next step
        // starts from an idle screen.
        TestServer.waitFor(() -> activity.findViewById(R.id.person_progress).getVisibility() == View.INVISIBLE);
    }

    /** A real picture, which the upload decodes and scales. */
    private static void write(File file) throws Exception {
        // Parent directories are created first because the camera output path may point into a
        // folder that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Edits the signature through SignatureActivity, which rejects text over 30 characters and
     * saves trimmed text. Its result is then passed back to the profile screen by hand.
     */
    @Test
    public void signatureIsEditedWithItsLengthLimit() throws Exception {
        server.answer("account/addSignature", 200, "");
        open("42");
        click(R.id.ll_sinature);
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Hi", edit.getStringExtra("content"));
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, edit).setup().get();
        EditText input = (EditText) signature.findViewById(R.id.et_signature);
        // This string is 31 characters long: three runs of "0123456789" plus "0". That is one
        // character over the limit of 30 named in the toast.
        input.setText("0123456789012345678901234567890");
        signature.findViewById(R.id.title_right_rl).performClick();
        assertEquals(signature.getResources().getQuantityString(R.plurals.signature_too_long, 30, 30), ShadowToast.getTextOfLatestToast());
        // saving stays false, which shows no request was started for the rejected text.
        assertFalse(signature.saving);

        // The leading and trailing spaces are trimmed before sending, as the body check on
        // "Learning every day" shows.
        input.setText("  Learning every day ");
        signature.findViewById(R.id.title_right_rl).performClick();
        String body = server.take("account/addSignature").getBody().readUtf8();
        // sync_moment is sent as false together with the text.
        assertTrue(body, body.contains("\"signature\":\"Learning every day\"") && body.contains("\"sync_moment\":false"));
        TestServer.waitFor(signature::isFinishing);
        Intent result = shadowOf(signature).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());
        // Robolectric does not route results between activities, so the signature screen's result
        // intent is handed to the profile screen here.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, result);
        assertEquals("Learning every day", text(R.id.tv_signature));
    }

    @Test
    public void phoneIsBoundWithACode() throws Exception {
        server.answer("account/sendValidateCode", 200, "").answer("account/bindMobilePhone", 200, "");
        open("42");
        click(R.id.mobile_text);
        Intent bind = shadowOf(activity).getNextStartedActivityForResult().intent;
        BindPhoneNumberActivity phone = Robolectric.buildActivity(BindPhoneNumberActivity.class, bind).setup().get();
        ((EditText) phone.findViewById(R.id.bind_phone_number)).setText("13900000000");
        phone.findViewById(R.id.bind_phone_send_code).performClick();
        // The number travels as a query parameter of the code request.
        assertEquals("/account/sendValidateCode?mobile_phone=13900000000", server.take("account/sendValidateCode").getPath());
        ((EditText) phone.findViewById(R.id.bind_phone_code)).setText("1234");
        phone.findViewById(R.id.bind_phone_submit).performClick();
        // The bind request carries both the number and the typed code.
        assertEquals("/account/bindMobilePhone?mobile_phone=13900000000&validate_code=1234", server.take("account/bindMobilePhone").getPath());
        TestServer.waitFor(phone::isFinishing);
        // Whatever result code the bind screen set is passed on, together with no data. The
        // profile screen then shows the new number.
        shadowOf(activity).receiveResult(bind, shadowOf(phone).getResultCode(), null);
        assertEquals("13900000000", text(R.id.tv_mobile));
    }

    @Test
    public void emailIsBoundThroughTheMailedLink() throws Exception {
        server.answer("account/bindEmail", 200, "").answer("account/getBindEmailResult", 200, "{}");
        open("42");
        click(R.id.email_text);
        Intent bind = shadowOf(activity).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<BindEmailActivity> screen = Robolectric.buildActivity(BindEmailActivity.class, bind).setup();
        BindEmailActivity email = screen.get();
        ((EditText) email.findViewById(R.id.bind_email_input)).setText("ann@example.com");
        email.findViewById(R.id.bind_email_submit).performClick();
        // The "@" in the address is percent-encoded as %40 in the query.
        assertEquals("/account/bindEmail?email=ann%40example.com", server.take("account/bindEmail").getPath());
        // the user follows the mailed link, then comes back to the screen
        server.answer("account/getBindEmailResult", 200, "{\"binded_email\":\"ann@example.com\"}");
        // A pause and resume makes the screen ask getBindEmailResult again, and this time it gets
        // the bound address.
        screen.pause().resume();
        TestServer.waitFor(() -> "ann@example.com".equals(((TextView) email.findViewById(R.id.bind_email_current)).getText().toString()));
        // The screen is finished before its result code is read and handed back to the profile
        // screen.
        email.finish();
        shadowOf(activity).receiveResult(bind, shadowOf(email).getResultCode(), null);
        assertEquals("ann@example.com", text(R.id.tv_email));
    }
}
