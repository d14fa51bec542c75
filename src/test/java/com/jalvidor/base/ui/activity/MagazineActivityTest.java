/*
 * Robolectric tests of the magazine screens, fed by canned replies that the TestServer rule serves
 * per path; each test then takes the recorded requests and checks them. open starts the detail
 * screen from a bare host activity and rebuilds it from the intent the host fired, so extras reach
 * it as the app sends them. The first test covers the magazine list, the volume grid, the new
 * badge and the reader. The second toggles the favourite flag, including a failed request, and the
 * third shows a pdf volume handing off to the pdf viewer.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.entity.MagazineSubItemEn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static com.jalvidor.base.testing.LiveTrainingSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagazineActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    private MagazineDetailActivity activity;

    /**
     * A bare Activity is the caller: start fires its intent from it, and started pops that intent
     * and checks its target before the detail screen is built from it.
     */
    private void open(long magazineId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MagazineDetailActivity.start(home, magazineId);
        activity = Robolectric.buildActivity(MagazineDetailActivity.class,
                NoticeWebActivityTest.started(home, MagazineDetailActivity.class)).setup().get();
    }

    /**
     * The title bar's right-hand text is the favour toggle label: magazine_unfavor while the
     * magazine is favoured, magazine_favor while it is not.
     */
    private String favorText() {
        return ((TextView) activity.findViewById(R.id.title_right_tv)).getText().toString();
    }

    @Test
    public void magazinesAndVolumesAreListedAndAVolumeIsRead() throws Exception {
        // Builds four volumes of type html, ids 101 to 104, titled "No. 1" to "No. 4".
        StringBuilder volumes = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            volumes.append(i > 1 ? "," : "").append("{\"volume_id\":10").append(i).append(",\"volume\":\"No. ").append(i)
                    .append("\",\"type\":\"html\"}");
        }
        server.answer("magazine/list", 200, "[{\"id\":7,\"name\":\"Sales\"},{\"id\":8,\"name\":\"Tech\",\"is_favor\":true}]")
                .answer("magazine/vol/list", 200, "{\"id\":8,\"name\":\"Tech\",\"is_favor\":true,\"volumes\":[" + volumes + "]}")
                .answer("magazine/vol/detail", 200, "{\"content\":\"<p>Issue one</p>\"}");
        // Opens magazine 8, the second entry of the list reply, so tab 1 is expected selected and
        // that magazine's name and favour flag fill the title bar.
        open(8);
        server.take("magazine/list");
        RecordedRequest page = next(server, "magazine/vol/list");
        // First page of volumes: index starts at 1 and a page holds 30.
        assertEquals("/magazine/vol/list?magazine_id=8&index=1&size=30", page.getPath());
        MagazineVolumeAdapter adapter = activity.adapter;
        // Four volumes make two rows, so a row holds three: row 0 has 101 to 103 and row 1 only
        // 104. That is why getItem(1) yields 104 and row 1's second cell is invisible.
        TestServer.waitFor(() -> adapter.getCount() == 2);
        assertTrue(activity.tabLayout.getChildAt(1).isSelected());
        assertEquals("Tech", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.magazine_unfavor), favorText());
        assertEquals(104, ((MagazineSubItemEn) adapter.getItem(1)).getVolume_id());

        View row = adapter.getView(0, null, activity.volumeList);
        View first = row.findViewById(R.id.mgdetail_item_contain0);
        assertEquals("No. 1", ((TextView) first.findViewById(R.id.mgdetail_item_txt)).getText().toString());
        // A volume not yet opened shows its new badge.
        assertEquals(View.VISIBLE, first.findViewById(R.id.mgdetail_item_new).getVisibility());
        View lastRow = adapter.getView(1, null, activity.volumeList);
        assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.mgdetail_item_contain1).getVisibility());

        // Clicking the cell opens the reader with both ids, and a freshly built row then hides the
        // badge with GONE, so opening a volume marks it seen.
        first.performClick();
        Intent read = NoticeWebActivityTest.started(activity, MagazineReadActivity.class);
        assertEquals(8, read.getLongExtra("magazine_id", 0));
        assertEquals(101, read.getLongExtra("volume_id", 0));
        row = adapter.getView(0, null, activity.volumeList);
        assertEquals(View.GONE, row.findViewById(R.id.mgdetail_item_contain0).findViewById(R.id.mgdetail_item_new).getVisibility());

        // The reader requests the volume's html by magazine and volume id, loads the returned
        // content with loadDataWithBaseURL and titles itself with the volume name.
        MagazineReadActivity reader = Robolectric.buildActivity(MagazineReadActivity.class, read).setup().get();
        assertEquals("/magazine/vol/detail?magazine_id=8&volume_id=101", server.take("magazine/vol/detail").getPath());
        TestServer.waitFor(() -> shadowOf(reader.webView).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>Issue one</p>", shadowOf(reader.webView).getLastLoadDataWithBaseURL().data);
        assertEquals("No. 1", ((TextView) reader.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void magazineIsFavouredAndUnfavouredAndAFailureKeepsTheState() throws Exception {
        // Magazine 7 has no volumes, so the empty view shows, which the wait below detects; it has
        // no is_favor field, so the toggle starts as magazine_favor.
        server.answer("magazine/list", 200, "[{\"id\":7,\"name\":\"Sales\"}]")
                .answer("magazine/vol/list", 200, "{\"id\":7,\"volumes\":[]}")
                .answer("magazine/favor/add", 200, "").answer("magazine/favor/cancel", 200, "");
        // Id 0 matches no magazine; the favour request below carries 7, so the screen falls back
        // to the list's first magazine.
        open(0);
        TestServer.waitFor(() -> activity.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.magazine_favor), favorText());

        activity.findViewById(R.id.title_right_rl).performClick();
        RecordedRequest add = server.take("magazine/favor/add");
        // Favouring is a POST with the id in the query; after the reply the label flips and a done
        // toast shows.
        assertEquals("POST /magazine/favor/add?magazine_id=7", add.getMethod() + " " + add.getPath());
        TestServer.waitFor(() -> activity.getString(R.string.magazine_unfavor).equals(favorText()));
        assertEquals(activity.getString(R.string.magazine_favor_done), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.title_right_rl).performClick();
        assertEquals("/magazine/favor/cancel?magazine_id=7", server.take("magazine/favor/cancel").getPath());
        TestServer.waitFor(() -> activity.getString(R.string.magazine_favor).equals(favorText()));

        // A later answer for the same path replaces the earlier one, so this add gets a 500: the
        // failed toast shows and the label stays magazine_favor.
        server.answer("magazine/favor/add", 500, "");
        activity.findViewById(R.id.title_right_rl).performClick();
        server.take("magazine/favor/add");
        TestServer.waitFor(() -> activity.getString(R.string.magazine_favor_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.magazine_favor), favorText());
    }

    @Test
    public void pdfVolumeOpensInThePdfViewer() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // Type "pdf" makes the reader forward the url and a key built as magazine_<magazine
        // id>_<volume id>, here magazine_7_102, to PdfNoticeActivity, then finish itself.
        MagazineReadActivity.launch(detail, "No. 2", 7, 102, "pdf", "http://files/v2.pdf");
        MagazineReadActivity reader = Robolectric.buildActivity(MagazineReadActivity.class,
                NoticeWebActivityTest.started(detail, MagazineReadActivity.class)).setup().get();
        Intent pdf = NoticeWebActivityTest.started(reader, PdfNoticeActivity.class);
        assertEquals("http://files/v2.pdf", pdf.getStringExtra("url"));
        assertEquals("magazine_7_102", pdf.getStringExtra("key"));
        assertTrue(reader.isFinishing());
    }
}
