/*
 * Robolectric tests of the settings screen, run against a TestServer rule that serves the
 * newest-version check, the APK download and logout. The screen checks the version as soon as it
 * is created, so open registers that reply and takes the request. tapCheckUpdate repeats the check
 * by hand and returns the update dialog fragment. The tests cover the auto-download setting and
 * navigation, downloading an update through UpdateService and handing it to the installer, a
 * failed or declined update, the latest-version messages, cache clearing, and logout.
 */
package com.jalvidor.base.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.FilePaths;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.testing.T8Support;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.rn.OperationAndQuestionActivity;
import com.jalvidor.base.ui.rn.PasswordActivity;
import com.jalvidor.base.ui.versionupdate.UpdateService;
import com.jalvidor.base.ui.versionupdate.VersionUpdateDialogFg;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    private SettingActivity activity;

    /**
     * The version reply must be registered before the screen is built, because creating the screen
     * sends the check.
     */
    private void open(String version) throws Exception {
        server.answer("app/version/getNewest", 200, version);
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        server.take("app/version/getNewest");
    }

    /**
     * needed sets need_update. The APK url points at the test server's own /files/aq.apk, so the
     * download is served and recorded like any other request.
     */
    private String newVersion(boolean needed) {
        return "{\"has_new_version\":true,\"new_version\":\"2.0\",\"need_update\":" + needed
                + ",\"description\":\"Faster\",\"url\":\"" + server.server.url("/files/aq.apk") + "\"}";
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.tv_app_update)).getText().toString();
    }

    /**
     * Precondition: the registered version reply offers a new version. Otherwise no fragment
     * appears and the wait times out. The first fragment is taken to be the update dialog.
     */
    private VersionUpdateDialogFg tapCheckUpdate() throws Exception {
        activity.findViewById(R.id.check_update).performClick();
        server.take("app/version/getNewest");
        TestServer.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        return (VersionUpdateDialogFg) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private View view(VersionUpdateDialogFg dialog, int id) {
        // The dialog's views live in the fragment's Dialog, not in the activity's layout.
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void autoDownloadIsKeptAndPasswordAndProductIntroOpen() throws Exception {
        open("{}");
        activity.findViewById(R.id.setting_course_CB).performClick();
        assertTrue(CacheManager.getInstance().getBoolean("isAutoDownload", false));
        // A second, newly built screen shows the box checked, so the setting is read back from
        // CacheManager and not kept in the first screen.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.setting_course_CB)).isChecked());

        activity.findViewById(R.id.rl_change_password).performClick();
        // getNextStartedActivity removes each intent as it is read, so the checks below see the
        // intents in the order they were started.
        assertEquals(PasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_product_intro).performClick();
        Intent intro = shadowOf(activity).getNextStartedActivity();
        ProductIntroActivity product = Robolectric.buildActivity(ProductIntroActivity.class, intro).setup().get();
        product.findViewById(R.id.rl_product_faq).performClick();
        Intent faq = shadowOf(product).getNextStartedActivity();
        assertEquals(OperationAndQuestionActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("question", faq.getStringExtra("type"));
    }

    @Test
    public void newVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // 200000 zero bytes decoded as ISO-8859-1 give one character per byte, so the served body
        // is exactly 200000 bytes, which the file-length check relies on.
        server.answer("files/aq.apk", 200, new String(new byte[200000], "ISO-8859-1"));
        T8Support.keepAppFolder();
        open(newVersion(false));
        // the check on opening only names the version
        TestServer.waitFor(() -> label().endsWith("v2.0"));
        // The check made on opening only updates the label; no dialog fragment is shown until the
        // user asks.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        VersionUpdateDialogFg dialog = tapCheckUpdate();
        // With need_update false the title is check_new_if_update;
        // declinedRequiredUpdateClosesTheScreen sees check_new_update when it is true.
        assertEquals(activity.getString(R.string.check_new_if_update), ((TextView) view(dialog, R.id.versiondialog_title)).getText().toString());
        assertEquals("Faster", ((TextView) view(dialog, R.id.versiondialog_content)).getText().toString());
        view(dialog, R.id.versiondialog_positive).performClick();
        assertEquals(View.VISIBLE, view(dialog, R.id.versiondialog_bkground).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        // The download service is started on the application context. Robolectric does not run it,
        // so the test builds it from the captured intent and calls startCommand with flags 0 and
        // start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        server.take("files/aq.apk");
        // The install button appears only once the download is done, and by then the progress text
        // reads 100%.
        TestServer.waitFor(() -> view(dialog, R.id.versiondialog_install).getVisibility() == View.VISIBLE);
        assertEquals("100%", ((TextView) view(dialog, R.id.versiondialog_progresstext)).getText().toString());
        File apk = new File(FilePaths.cacheDir + "/update/aq.apk");
        assertEquals(200000, apk.length());

        // The installer intent is started as soon as the download finishes, with the APK MIME type
        // and a URI ending in /update/aq.apk. Tapping install starts the same URI again.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("/update/aq.apk"));
        view(dialog, R.id.versiondialog_install).performClick();
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    /**
     * No reply is registered for the APK path in this test. After the download request, the dialog
     * shows its positive button again and the progress area is GONE.
     */
    @Test
    public void failedDownloadReturnsTheDialogToItsStart() throws Exception {
        open(newVersion(false));
        VersionUpdateDialogFg dialog = tapCheckUpdate();
        view(dialog, R.id.versiondialog_positive).performClick();
        Robolectric.buildService(UpdateService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        server.take("files/aq.apk");
        TestServer.waitFor(() -> view(dialog, R.id.versiondialog_positive).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(dialog, R.id.versiondialog_progresscontain).getVisibility());
    }

    @Test
    public void declinedRequiredUpdateClosesTheScreen() throws Exception {
        open(newVersion(true));
        VersionUpdateDialogFg dialog = tapCheckUpdate();
        assertEquals(activity.getString(R.string.check_new_update), ((TextView) view(dialog, R.id.versiondialog_title)).getText().toString());
        view(dialog, R.id.versiondialog_positive).performClick();
        // For a required update the tap leaves the progress background GONE, unlike the optional
        // case where it becomes VISIBLE.
        assertEquals(View.GONE, view(dialog, R.id.versiondialog_bkground).getVisibility());
        view(dialog, R.id.versiondialog_negative).performClick();
        assertTrue(activity.isFinishing());
        // Declining a required update finishes the screen and toasts need_newest_to_use.
        assertEquals(activity.getString(R.string.need_newest_to_use), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void latestVersionIsSaidAndAFailedCheckOnlyWhenAsked() throws Exception {
        open("{\"has_new_version\":false}");
        // A reply without a new version sets the label to app_is_latest and opens no dialog on
        // start.
        TestServer.waitFor(() -> activity.getString(R.string.app_is_latest).equals(label()));
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.check_update).performClick();
        server.take("app/version/getNewest");
        // A check the user asks for shows a ConfirmDialog with current_newst instead of the update
        // fragment.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.jalvidor.base.common.widget.ConfirmDialog);
        assertEquals(activity.getString(R.string.current_newst),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_message)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        // The next check gets a 500. It toasts net_error_retry and leaves the latest-version label
        // unchanged.
        server.answer("app/version/getNewest", 500, "{}");
        activity.findViewById(R.id.check_update).performClick();
        server.take("app/version/getNewest");
        TestServer.waitFor(() -> activity.getString(R.string.net_error_retry).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.app_is_latest), label());
    }

    @Test
    public void cacheIsClearedButDownloadsStay() throws Exception {
        open("{}");
        File image = new File(FilePaths.IMAGE_CACHE_DIR, "old.jpg");
        File course = new File(FilePaths.DOWNLOAD_DIR, "course.mp4");
        for (File file : new File[]{image, course}) {
            file.getParentFile().mkdirs();
            // Empty files are enough, since only their existence is checked afterwards.
            new FileOutputStream(file).close();
        }
        activity.findViewById(R.id.tv_cache_clear).performClick();
        TestServer.waitFor(() -> activity.getString(R.string.cache_cleared).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(image.exists());
        // Clearing removes files under IMAGE_CACHE_DIR but keeps those under DOWNLOAD_DIR.
        assertTrue(course.exists());
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        server.answer("certification/center/logout", 200, "");
        open("{}");
        // A stored ticket and a session id put the runtime in a logged-in state, which the logout
        // must undo.
        CacheManager.getInstance().putString("ticket", "T-1").commit();
        ((ElnAppRuntime) ((ElnApplication) RuntimeEnvironment.getApplication()).getAppRuntime()).setSession(1L);
        activity.findViewById(R.id.tv_logout).performClick();
        // Logout needs confirming before the request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        server.take("certification/center/logout");
        TestServer.waitFor(() -> !ElnAppRuntime.isLoggedIn());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The stored ticket is emptied and the login screen is started on the application context.
        assertEquals("", CacheManager.getInstance().getString("ticket"));
        // The result notified before the runtime was destroyed still reaches the screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The logout button being enabled again after the looper idles shows the screen handled
        // that result.
        assertTrue(activity.findViewById(R.id.tv_logout).isEnabled());
    }
}
