/*
 * Checks what NetworkChangeReceiver does when a connection comes back. setUp leaves one course
 * download paused after its first request, with auto download and offline mode both on.
 * networkBack makes a connected network of the given type active and delivers the connectivity
 * broadcast. Offline mode ends on Wi‑Fi or mobile for a logged-in user while the download manager
 * is active. Resuming the paused download also needs Wi‑Fi and auto download.
 */
package com.jalvidor.base.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.service.download.DownloadTask;
import com.jalvidor.base.testing.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.jalvidor.base.testing.DownloadSupport.coursePackage;
import static com.jalvidor.base.testing.DownloadSupport.logIn;
import static com.jalvidor.base.testing.DownloadSupport.newDownloadManager;
import static com.jalvidor.base.testing.DownloadSupport.runtime;
import static com.jalvidor.base.testing.DownloadSupport.serveCourse;
import static com.jalvidor.base.testing.DownloadSupport.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Rule
    public final TestServer server = new TestServer();

    private final Context app = RuntimeEnvironment.getApplication();
    private DownloadTask paused;

    @Before
    public void setUp() throws Exception {
        newDownloadManager();
        logIn();
        serveCourse(server, "1", "2", "3", coursePackage("Algebra"));
        // The first download request is taken before pausing, so the take after resuming reads the
        // second request.
        paused = DownloadManager.getInstance().addTask("1", "2", "3", "Algebra");
        server.take("plan/1/solution/2/course/3/download");
        paused.pause();
        CacheManager.getInstance().putBoolean("isAutoDownload", true).putBoolean("key_offLineMode", true).commit();
    }

    private void networkBack(int type) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Defaults to true, so a missing key reads as offline.
     */
    private boolean offline() {
        return CacheManager.getInstance().getBoolean("key_offLineMode", true);
    }

    @Test
    public void wifiBackEndsOfflineModeAndResumesThePausedDownload() throws Exception {
        networkBack(ConnectivityManager.TYPE_WIFI);
        assertFalse(offline());
        // The state is already DOWNLOADING when onReceive returns, before the second request is
        // taken.
        assertEquals(DownloadState.DOWNLOADING, paused.getInfo().downloadState);
        server.take("plan/1/solution/2/course/3/download");
        waitForState(paused, DownloadState.DONE);
    }

    @Test
    public void downloadsResumeOnlyOnWifiWithAutoDownloadForALoggedInUser() {
        // Mobile data ends offline mode but leaves the download paused.
        networkBack(ConnectivityManager.TYPE_MOBILE);
        assertFalse(offline());
        assertEquals(DownloadState.PAUSED, paused.getInfo().downloadState);

        CacheManager.getInstance().putBoolean("isAutoDownload", false).commit();
        networkBack(ConnectivityManager.TYPE_WIFI);
        assertEquals(DownloadState.PAUSED, paused.getInfo().downloadState);

        CacheManager.getInstance().putBoolean("isAutoDownload", true).putBoolean("key_offLineMode", true).commit();
        // Logged out, nothing changes: offline mode stays on and the download stays paused.
        runtime().setSession(0);
        networkBack(ConnectivityManager.TYPE_WIFI);
        assertTrue(offline());
        assertEquals(DownloadState.PAUSED, paused.getInfo().downloadState);

        // After logout the downloads stay stopped until the user starts one.
        logIn();
        // With the manager inactive, a logged-in Wi‑Fi return keeps offline mode on as well.
        DownloadManager.getInstance().setActive(false);
        networkBack(ConnectivityManager.TYPE_WIFI);
        assertTrue(offline());
        assertEquals(DownloadState.PAUSED, paused.getInfo().downloadState);
    }
}
