/*
 * Robolectric tests of the member club tab on the home screen and of the screens its tiles open.
 * openHome stores a login user, saves ticket T-7 in the cache, builds HomeActivity and taps the
 * club tab. The user's club field decides whether the terms screen is started. club looks views up
 * in the fragment tagged home_tab_1, so openHome must run first. Replies come from the TestServer
 * rule, and waitFor covers results that arrive after a network call.
 */
package com.jalvidor.base.ui.activity;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.testing.ApiSupport;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.lib.util.GsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member-club tab of the home screen, its terms and the member's level. */
@RunWith(RobolectricTestRunner.class)
public class MemberClubTest {

    @Rule
    public final TestServer server = new TestServer();

    private HomeActivity home;

    private void openHome(String club) {
        // The ticket stored next is what the banner's {ticket} placeholder becomes, T-7 here.
        LoginUser.updateUserBean(GsonUtil.fromJson("{\"user_id\":\"42\",\"person_name\":\"Ann\",\"club\":\"" + club + "\"}", LoginUser.class));
        CacheManager.getInstance().putString("ticket", "T-7").commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With club "0" the home screen then starts EliteInfoActivity, which the terms tests take
        // as the next started activity; with "1" nothing is started.
        HomeActivity.tabContainer.getChildAt(HomeActivity.TAB_CLUB).performClick();
    }

    private View club(int id) {
        return home.getSupportFragmentManager().findFragmentByTag("home_tab_1").getView().findViewById(id);
    }

    /**
     * Gives the resource id the shown drawable was created from, so badges can be compared with
     * drawable ids.
     */
    private static int drawableOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void clubTabShowsAdsLevelAndTilesThatOpenTheirScreens() throws Exception {
        // Two ads, both with link_switch 1: link_type 0 opens a web page at link_url with {ticket}
        // filled in, and link_type 2 opens the lottery screen.
        server.answer("advertisement/get", 200, "[{\"link_switch\":1,\"link_type\":0,\"link_url\":\"http://club.example/a?t={ticket}\","
                + "\"image_url\":\"http://img/1.png\"},{\"link_switch\":1,\"link_type\":2,\"image_url\":\"http://img/2.png\"}]")
                .answer("memberClub/getClubInfo", 200, "{\"curLevel\":\"3\"}")
                .answer("memberClub/getSaleKnowledge", 200, "{\"classId\":\"12\",\"name\":\"Selling\"}");
        openHome("1");
        // Club "1" means the member has already joined, so opening the tab starts no terms screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Ann", ((TextView) club(R.id.tv_name)).getText().toString());
        server.take("memberClub/getClubInfo");
        TestServer.waitFor(() -> ((ImageView) club(R.id.img_level)).getDrawable() != null
                && "Selling".equals(((TextView) club(R.id.tv_sales_knowledge)).getText().toString()));
        // curLevel "3" maps to the elite_by badge.
        assertEquals(R.drawable.elite_by, drawableOf(club(R.id.img_level)));
        assertEquals(View.VISIBLE, club(R.id.img_sales_knowledge).getVisibility());

        ViewGroup pager = (ViewGroup) club(R.id.image_cycle_pager);
        TestServer.waitFor(() -> pager.getChildCount() > 0);
        assertEquals(2, ((ViewPager) pager).getAdapter().getCount());
        // The pager has one page per ad, so two; clicking page 0 expands {ticket} to the cached
        // T-7.
        pager.getChildAt(0).performClick();
        assertEquals("http://club.example/a?t=T-7", NoticeWebActivityTest.started(home, WebViewActivity.class).getStringExtra("url"));
        pager.getChildAt(1).performClick();
        NoticeWebActivityTest.started(home, LotteryWebActivity.class);
        // Ads asked for again, as a new view of the tab does, replace the banner's images.
        server.answer("advertisement/get", 200, "[{\"link_switch\":1,\"link_type\":2,\"image_url\":\"http://img/3.png\"}]");
        ((ContactManager) ApiSupport.manager(1)).requestEliteList(9);
        TestServer.waitFor(() -> ((ViewPager) pager).getAdapter().getCount() == 1);

        // Each tile and link opens its own screen; started fails if the next started activity
        // belongs to another class.
        club(R.id.layout_elite_fun_one).performClick();
        NoticeWebActivityTest.started(home, EliteInfoDetailActivity.class);
        club(R.id.layout_elite_fun_two).performClick();
        // The activity list screen is built so that its community/list request is sent and can be
        // taken.
        Robolectric.buildActivity(CommunityHuoDongLordActivity.class,
                NoticeWebActivityTest.started(home, CommunityHuoDongLordActivity.class)).setup();
        server.take("community/list");
        club(R.id.layout_elite_fun_three).performClick();
        TrickAdActivity trick = Robolectric.buildActivity(TrickAdActivity.class,
                NoticeWebActivityTest.started(home, TrickAdActivity.class)).setup().get();
        // The sales-knowledge reply's classId 12 reaches TrickAdActivity through its static
        // classification field, and its name becomes that screen's title.
        assertEquals(12, TrickAdActivity.classification.id);
        assertEquals("Selling", ((TextView) trick.findViewById(R.id.title)).getText().toString());
        club(R.id.layout_elite_fun_four).performClick();
        // The exchange tile opens the exchange screen without the history flag.
        assertFalse(NoticeWebActivityTest.started(home, ExchangeActivity.class).getBooleanExtra("history", false));
        club(R.id.tv_notice_msg).performClick();
        NoticeWebActivityTest.started(home, MessageNoticeEliteActivity.class);
        club(R.id.tv_elite_file).performClick();
        NoticeWebActivityTest.started(home, EliteInfoActivity.class);
    }

    @Test
    public void clubTermsAreAcceptedAfterTheCountdown() throws Exception {
        // The terms text is html whose body holds list items.
        server.answer("memberClub/getClubCons", 200, "{\"txt\":\"<html><head></head><body><li>Be kind</li></body></html>\"}")
                .answer("memberClub/agreeClub", 200, "{\"flag\":\"1\"}");
        openHome("0");
        EliteInfoActivity terms = Robolectric.buildActivity(EliteInfoActivity.class,
                NoticeWebActivityTest.started(home, EliteInfoActivity.class)).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) terms.findViewById(R.id.wv_elite));
        TestServer.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        String page = web.getLastLoadDataWithBaseURL().data;
        // The screen inserts a style into the head and reduces the body to the items' text, so
        // "<li>Be kind</li>" becomes "Be kind".
        assertTrue(page, page.startsWith("<html><head><style") && page.endsWith("<body>Be kind</body></html>"));

        TextView agree = (TextView) terms.findViewById(R.id.tv_elite_agree);
        // A countdown keeps the agree button disabled: still off after 5 seconds, on after 11, so
        // it unlocks between those two marks.
        assertFalse(agree.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(agree.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(agree.isEnabled());
        assertEquals(terms.getString(R.string.elite_info_agree), agree.getText().toString());

        // Agreeing posts to agreeClub; the reply's flag "1" is stored as the user's club value and
        // the terms screen closes.
        agree.performClick();
        assertEquals("POST", server.take("memberClub/agreeClub").getMethod());
        TestServer.waitFor(terms::isFinishing);
        assertEquals("1", LoginUser.getInstance(terms).getClub());
    }

    @Test
    public void leavingTheTermsGoesBackToTheHomeTab() {
        openHome("0");
        ActivityController<EliteInfoActivity> controller = Robolectric.buildActivity(EliteInfoActivity.class,
                NoticeWebActivityTest.started(home, EliteInfoActivity.class)).setup();
        EliteInfoActivity terms = controller.get();
        // Disagreeing closes the terms and switches home back to TAB_HOME.
        terms.findViewById(R.id.tv_elite_disagree).performClick();
        assertTrue(terms.isFinishing());
        assertEquals(HomeActivity.TAB_HOME, home.getCurrentTab());
        // the countdown stops with the screen
        controller.pause().stop().destroy();
        // The label is captured after destroy; two more seconds of main-looper time must leave it
        // unchanged.
        String agree = ((TextView) terms.findViewById(R.id.tv_elite_agree)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(agree, ((TextView) terms.findViewById(R.id.tv_elite_agree)).getText().toString());
    }

    @Test
    public void myClubLevelShowsPointsProgressAndRights() throws Exception {
        // Points 250 lie between the current level's floor of 100 and the next level's threshold
        // of 300.
        server.answer("memberClub/getClubInfo", 200, "{\"curLevel\":\"2\",\"curLevelName\":\"Bronze\",\"points\":\"250\","
                + "\"curDownPoint\":\"100\",\"nextDownPoint\":\"300\",\"nextLevel\":\"3\",\"nextLevelName\":\"Silver\"}");
        openHome("1");
        club(R.id.layout_elite_fun_one).performClick();
        EliteInfoDetailActivity detail = Robolectric.buildActivity(EliteInfoDetailActivity.class,
                NoticeWebActivityTest.started(home, EliteInfoDetailActivity.class)).setup().get();
        TextView score = (TextView) detail.findViewById(R.id.tv_detail_score);
        TestServer.waitFor(() -> "250".equals(score.getText().toString()));
        assertEquals("Bronze", ((TextView) detail.findViewById(R.id.tv_detail_lev)).getText().toString());
        assertEquals("Silver", ((TextView) detail.findViewById(R.id.tv_detail_score_end_lev)).getText().toString());
        ProgressBar bar = (ProgressBar) detail.findViewById(R.id.pgb_srcre);
        // The bar's range is the threshold minus the floor, 300 - 100 = 200. Progress is points
        // minus the floor, 250 - 100 = 150. The points still needed are 300 - 250 = 50.
        assertEquals(200, bar.getMax());
        assertEquals(150, bar.getProgress());
        assertEquals(detail.getString(R.string.elite_member_score_need, "50"),
                ((TextView) detail.findViewById(R.id.tv_detail_score_more)).getText().toString());
        // For level 2 the screen shows the elite_detail_qt icon and elite_right_3 for the third
        // right.
        assertEquals(R.drawable.elite_detail_qt, drawableOf(detail.findViewById(R.id.img_elite_detail_icon)));
        assertEquals(R.drawable.elite_right_3, drawableOf(detail.findViewById(R.id.img_right_three)));
    }
}
