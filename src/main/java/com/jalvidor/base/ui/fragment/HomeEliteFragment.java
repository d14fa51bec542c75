/*
 * Shows a member home page with the user's name, avatar and club level icon, a rotating ad banner,
 * and four tiles that open other screens. Data arrives through two listeners that
 * onActivityCreated registers with appRuntime before it sends the first two list requests.
 * refreshData repeats the member-club, list and sales-knowledge requests each time the fragment
 * resumes or is shown again. Responses are kept in fields (adList, eliteList, salesKnowledge,
 * memberClubInfo) that later taps read, so what a tap does depends on which responses have already
 * arrived. onDestroy removes both listeners again.
 */
package com.jalvidor.base.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.Classification;
import com.jalvidor.base.common.entity.MemberClubInfo;
import com.jalvidor.base.common.entity.SalesKnowledge;
import com.jalvidor.base.common.entity.TenantInfo;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.api.EliteListener;
import com.jalvidor.base.api.SalesKnowledgeListener;
import com.jalvidor.base.ui.activity.CommunityHuoDongLordActivity;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.EliteInfoActivity;
import com.jalvidor.base.ui.activity.EliteInfoDetailActivity;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.ExchangeActivity;
import com.jalvidor.base.ui.activity.LotteryWebActivity;
import com.jalvidor.base.ui.activity.MessageNoticeEliteActivity;
import com.jalvidor.base.ui.activity.SearchCourseByClassificationActivity;
import com.jalvidor.base.ui.activity.SolutionCourseDetailActivity;
import com.jalvidor.base.ui.activity.Survey2WebActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.activity.TrickAdActivity;
import com.jalvidor.base.ui.activity.WebViewActivity;
import com.jalvidor.base.ui.home.entity.EliteAd;
import com.jalvidor.base.view.CircularCoverView;
import com.jalvidor.base.view.ImageCycleView;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.StringUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gensee.fastsdk.util.GenseeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the notice icon and the file text; the four tiles use their own
 * anonymous listeners.
 */
public class HomeEliteFragment extends BaseFragment implements View.OnClickListener {

    private WebView webView;
    private ImageView backButton;
    private RelativeLayout eliteAllLayout;
    private SimpleDraweeView headerImage;
    private TextView nameText;
    private TextView levelText;
    private TextView eliteFileText;
    private ImageView levelIcon;

    private ImageCycleView adCycleView;
    private CircularCoverView adCoverView;

    private LinearLayout funOneLayout;
    private LinearLayout funTwoLayout;
    private LinearLayout funThreeLayout;
    private LinearLayout funFourLayout;

    private TextView salesKnowledgeText;
    private ImageView salesKnowledgeIcon;

    private MemberClubInfo memberClubInfo;

    private UserInfo userInfo;

    /**
     * Reusable buffer of banner image URLs, cleared and refilled on each non-empty ad response.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();

    private ContactManager memberManager;
    ContactManager learnManager;
    boolean hasSalesKnowledge = false;

    /**
     * Tags passed to requestEliteList and echoed back in response.type, which is how eliteListener
     * tells the ad list from the other list; the two values must stay different.
     */
    int adRequestType = 9;

    int eliteRequestType = 10;

    /**
     * Read once in onCreateView; the width sets the banner height in setupBanner.
     */
    int screenWidth;
    int screenHeight;
    private ImageView noticeMsgIcon;

    public static HomeEliteFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        HomeEliteFragment fragment = new HomeEliteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public HomeEliteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initViews, which reads person_name and header_url from this object.
        userInfo = UserInfo.getInstance(mActivity);
        View view = inflater.inflate(R.layout.fragment_home_elite, container, false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        initViews(view);
        adjustStatusBar(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Managers are fetched here rather than in onCreateView, so any code that uses
        // memberManager or learnManager must run after this point. Both fields receive the result
        // of getManager(1). The observers are added before the requests are sent so that no
        // response can arrive while nothing is listening.
        memberManager = (ContactManager) appRuntime.getManager(1);
        appRuntime.addObserver(salesListener);
        appRuntime.addObserver(eliteListener);
        learnManager = (ContactManager) appRuntime.getManager(1);
        memberManager.requestEliteList(adRequestType);
        memberManager.requestEliteList(eliteRequestType);
    }

    @Override
    protected boolean isFixTransparentStatusBar() {
        return true;
    }

    @Override
    protected void fixTransparentStatusBar(View parentView) {

    }

    /**
     * Binds views and wires their clicks. Only the notice icon and the file text are routed to
     * this fragment's onClick.
     */
    private void initViews(View view) {

        eliteAllLayout = (RelativeLayout) view.findViewById(R.id.rl_elite_all);
        headerImage = (SimpleDraweeView) view.findViewById(R.id.civ_elite);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        levelText = (TextView) view.findViewById(R.id.tv_level);
        eliteFileText = (TextView) view.findViewById(R.id.tv_elite_file);
        noticeMsgIcon = (ImageView) view.findViewById(R.id.tv_notice_msg);
        noticeMsgIcon.setOnClickListener(this);

        nameText.setText(userInfo.person_name);
        headerImage.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(userInfo.header_url)));

        eliteFileText.setOnClickListener(this);

        levelIcon = (ImageView) view.findViewById(R.id.img_level);
        adCycleView = (ImageCycleView) view.findViewById(R.id.cycleView);
        adCoverView = (CircularCoverView) view.findViewById(R.id.ccv_ads);
        funOneLayout = (LinearLayout) view.findViewById(R.id.layout_elite_fun_one);
        funTwoLayout = (LinearLayout) view.findViewById(R.id.layout_elite_fun_two);
        funThreeLayout = (LinearLayout) view.findViewById(R.id.layout_elite_fun_three);
        funFourLayout = (LinearLayout) view.findViewById(R.id.layout_elite_fun_four);
        salesKnowledgeText = (TextView) view.findViewById(R.id.tv_sales_knowledge);
        salesKnowledgeIcon = (ImageView) view.findViewById(R.id.img_sales_knowledge);

        // Changes nothing until respMemberClubInfo has stored data, so when the view is first
        // created the icon keeps its layout default.
        refreshLevelIcon();

        funOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EliteInfoDetailActivity.start(getActivity());
            }
        });

        funTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityHuoDongLordActivity.start(getActivity());
            }
        });

        // Opens a course classification when sales knowledge has been loaded; otherwise the tap
        // only asks for it again.
        funThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasSalesKnowledge) {
                    // The class id is parsed first and the second class id, if present, overwrites
                    // it. For example, classId "12" with secondClassId "34" gives id 34 and
                    // isFirstLevelClass false. A parse failure is logged and leaves id as it was.
                    Classification classification = new Classification();
                    if (salesKnowledge != null) {
                        if (!TextUtils.isEmpty(salesKnowledge.getClassId())) {
                            try {
                                classification.id = Long.parseLong(salesKnowledge.getClassId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(salesKnowledge.getSecondClassId())) {
                            try {
                                classification.id = Long.parseLong(salesKnowledge.getSecondClassId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        classification.name = salesKnowledge.getName();
                        if (salesKnowledge != null && !TextUtils.isEmpty(salesKnowledge.getSecondClassId())) {
                            TrickAdActivity.isFirstLevelClass = false;
                        } else {
                            TrickAdActivity.isFirstLevelClass = true;
                        }
                    }

                    // Navigation needs a non-empty name and a non-zero id. A non-empty eliteList
                    // sends the classification to TrickAdActivity through its static fields;
                    // otherwise the classification is passed directly to the search screen.
                    if (classification != null && !TextUtils.isEmpty(classification.name) && classification.id != 0) {
                        if (eliteList != null && eliteList.size() > 0) {
                            TrickAdActivity.classification = classification;
                            TrickAdActivity.start(getActivity());
                        } else {
                            SearchCourseByClassificationActivity.start(getActivity(), classification);
                        }
                    }
                } else {
                    // The response updates hasSalesKnowledge and the tile text, so the user must
                    // tap again to navigate.
                    learnManager.requestSaleKnowledge();
                }
            }
        });

        funFourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ExchangeActivity.class));
            }
        });
    }

    /**
     * Does nothing until the fragment has an activity. It reloads the cached user and updates the
     * name and the level icon, but not the avatar.
     */
    public void refreshUserInfo() {
        if (mActivity == null) {
            return;
        }
        userInfo = UserInfo.getInstance(mActivity);
        nameText.setText(userInfo.person_name);
        refreshLevelIcon();
    }

    /**
     * Level "2" through "5" each select their own drawable and "1" clears the icon. Any other
     * value, or a null curLevel, leaves the previous image in place.
     */
    public void refreshLevelIcon() {

        if (memberClubInfo != null && memberClubInfo.curLevel != null) {
            if (memberClubInfo.curLevel.equals("2")) {
                levelIcon.setImageResource(R.drawable.elite_qt);
            } else if (memberClubInfo.curLevel.equals("3")) {
                levelIcon.setImageResource(R.drawable.elite_by);
            } else if (memberClubInfo.curLevel.equals("4")) {
                levelIcon.setImageResource(R.drawable.elite_hj);
            } else if (memberClubInfo.curLevel.equals("5")) {
                levelIcon.setImageResource(R.drawable.elite_zs);
            }
            if (memberClubInfo.curLevel.equals("1")) {
                levelIcon.setImageDrawable(null);
            }
        }

    }

    /**
     * Static, so it is shared by every instance and outlives a single fragment. eliteListener sets
     * it and the third tile reads it.
     */
    static List<EliteAd> eliteList;

    /**
     * Returns early once the fragment is detached. Only banners and titles are forwarded to the
     * cycle view.
     */
    public void setupBanner(ArrayList<String> banners, ArrayList<String> titles, ArrayList<String> desc, ArrayList<String> cover) {

        final Context context = getActivity();
        if (context == null) {
            return;
        }


        // The banner height follows the screen width: a 1080 px wide screen gives 1080 * 323 / 980
        // = 355 px, using integer division.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 323 / 980);
        params.addRule(RelativeLayout.BELOW, R.id.layout_all_top_info);
        params.setMargins(0, 32, 0, 0);
        adCycleView.setLayoutParams(params);

        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 323 / 980);
        coverParams.addRule(RelativeLayout.BELOW, R.id.layout_all_top_info);
        // The cover view matches the banner's height and top margin but is inset 12 dp on each
        // side.
        coverParams.setMargins(GenseeUtils.dp2px(getActivity(), 12), 32, GenseeUtils.dp2px(getActivity(), 12), 0);

        adCoverView.setLayoutParams(coverParams);

        ImageCycleView.ImageCycleListener imageCycleListener = new ImageCycleView.ImageCycleListener() {

            @Override
            public void onImageClick(int position, View imageView) {
                // The position is checked against adList, which the latest ad response replaces.
                if (adList != null && adList.size() > position) {
                    EliteAd ad = adList.get(position);
                    // Ads whose link_switch is not 1 ignore taps.
                    if (ad.link_switch != 1) {
                        return;
                    }
                    FLog.d("AdHelper", "onClick() type=" + ad.link_type + " c_name=" + ad.link_course_name);
                    switch (ad.link_type) {
                        case 0: { // WEB

                            // The lottery scheme is checked before the generic URL test, so such
                            // links never reach the web view path.
                            if (ad.link_url.contains("dx://lottery?")) {
                                LotteryWebActivity.start(context);
                            } else if (StringUtils.isUrl(ad.link_url)) {
                                if (Survey2WebActivity.isSurveyUrl(ad.link_url)) {
                                    Survey2WebActivity.launchByUrl(context, ad.link_url,
                                            context.getResources().getString(R.string.ad_title));
                                } else {
                                    // The replacement writes back into the ad, so later taps on the
                                    // same ad reuse the already substituted link.
                                    if (ad.link_url != null && ad.link_url.contains("{ticket}")) {
                                        ad.link_url = ad.link_url.replace("{ticket}",
                                                CacheManager.getInstance().getString("ticket"));
                                    }
                                    WebViewActivity.start(context, ad.link_url, context.getResources()
                                            .getString(R.string.ad_title));
                                }
                            }

                            break;
                        }

                        case 1: { // COURSE
                            // Cases 1, 3 and 6 call ad.getPlan() and so need a plan attached to
                            // the ad.
                            CourseDetailActivity.start(context, ad.getPlan().getId(), ad.link_course_id);
                            break;
                        }

                        case 3: { //EXAM
                            ExamDetailActivity.start(context, String.valueOf(ad.link_course_id), ad.link_course_name,
                                    ad.solution_id, ad.getPlan().getId(), ad.getPlan().getName());
                            break;
                        }
                        case 4: { // ONLINE_COURSE
                            TrainingCourseDetailActivity.start(context, String.valueOf(ad.link_course_id));
                            break;
                        }
                        case 5: { // SURVEY
                            Survey2WebActivity.launch(context, String.valueOf(ad.link_course_id));
                            break;
                        }
                        case 6: { // SOLUTION COURSES
                            SolutionCourseDetailActivity.start(context, String.valueOf(ad.getPlan().getId()), String.valueOf(ad.link_course_id));
                            break;
                        }
                        case 2: { // Lottery
                            LotteryWebActivity.start(context);
                            break;
                        }
                    }
                }
            }

            @Override
            public void loadImage(String imageURL, SimpleDraweeView imageView) {
                // A placeholder and a failure image, both ad_default stretched with FIT_XY, are
                // used while the image loads or if it fails.
                Resources resources = context.getResources();
                Drawable defaultImage = resources.getDrawable(R.drawable.ad_default);
                final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(resources)
                        .setFailureImage(defaultImage, ScalingUtils.ScaleType.FIT_XY)
                        .setPlaceholderImage(defaultImage, ScalingUtils.ScaleType.FIT_XY)
                        .build();
                imageView.setHierarchy(hierarchy);

                imageView.setAspectRatio(2.86F);
                DraweeController controller = ImageUrlHelper.buildController(imageView.getController(), imageURL);
                imageView.setController(controller);
            }
        };

        // The cycle view's own item list is replaced only when adList has entries; otherwise its
        // previous items stay.
        if (adList != null && adList.size() > 0) {
            adCycleView.adItems.clear();
            adCycleView.adItems.addAll(adList);
        }

        adCycleView.setImageResources(banners, titles, imageCycleListener);
        adCycleView.startImageCycle();

    }

    /**
     * Requests are only sent while the fragment has an activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            refreshData();
        }
    }

    /**
     * Fires when the fragment is shown or hidden, so switching back to it refreshes its data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * The ad list is not requested again here; only the level, the other list and sales knowledge
     * are refreshed, and each result arrives through the listeners.
     */
    private void refreshData() {
        learnManager.requestMemberClubInfo();
        memberManager.requestEliteList(eliteRequestType);
        learnManager.requestSaleKnowledge();
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(boolean isSuccess, UserInfo info) {
        // A failed update, or one that arrives while the fragment is not attached, changes
        // nothing.
        if (!isSuccess) {
            return;
        }

        if (!isAdded() || isDetached()) {
            return;
        }

        if (info != null) {
            userInfo = info;
        }
        // If info is null, the current userInfo is kept and its avatar is still reloaded.
        headerImage.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(userInfo.header_url)));

        refreshLevelIcon();
    }

    SalesKnowledge salesKnowledge;

    /**
     * Receives sales knowledge and member-club responses from appRuntime between onActivityCreated
     * and onDestroy.
     */
    private SalesKnowledgeListener salesListener = new SalesKnowledgeListener() {
        @Override
        public void respGetSaleKnowledge(boolean isSuccess, ApiResponse<SalesKnowledge> resp) {
            if (isSuccess) {
                salesKnowledge = resp.data;
                // A class id and a name are both required; the second class id is optional. Any
                // failure or incomplete data clears the flag, empties the tile text and hides the
                // icon.
                if (salesKnowledge != null && !TextUtils.isEmpty(salesKnowledge.getClassId())
                        && !TextUtils.isEmpty(salesKnowledge.getName())) {
                    hasSalesKnowledge = true;
                    salesKnowledgeText.setText(salesKnowledge.getName());
                    salesKnowledgeIcon.setVisibility(View.VISIBLE);
                } else {
                    hasSalesKnowledge = false;
                    salesKnowledgeText.setText("");
                    salesKnowledgeIcon.setVisibility(View.INVISIBLE);

                }
            } else {
                hasSalesKnowledge = false;
                salesKnowledgeText.setText("");
                salesKnowledgeIcon.setVisibility(View.INVISIBLE);

            }
        }

        // Tenant info responses are ignored.
        @Override
        public void respTenantInfo(boolean isSuccess, ApiResponse<TenantInfo> resp) {

        }

        @Override
        public void respMemberClubInfo(boolean isSuccess, ApiResponse<MemberClubInfo> resp) {
            // A failed response keeps the previous memberClubInfo and icon.
            if (isSuccess) {
                memberClubInfo = resp.data;
                if (memberClubInfo != null) {
                    refreshLevelIcon();
                }
            }
        }
    };

    List<EliteAd> adList;

    private EliteListener eliteListener = new EliteListener() {
        @Override
        public void respEliteList(boolean isSuccess, ApiResponse<List<EliteAd>> response) {
            // Failed responses are ignored, so the lists keep their previous contents.
            if (isSuccess) {
                if (response.type == adRequestType) {
                    // adList is replaced even when the response is empty. In that case taps on a
                    // banner still showing old images fail the position check.
                    adList = new ArrayList<EliteAd>();
                    adList.addAll(response.data);
                    List<EliteAd> ads = response.data;
                    if (ads != null && ads.size() > 0) {
                        imageUrls.clear();
                        for (EliteAd e : ads) {
                            imageUrls.add(e.image_url);

                        }
                        // The same URL list is passed for all four arguments.
                        setupBanner(imageUrls, imageUrls, imageUrls, imageUrls);

                    }
                } else if (response.type == eliteRequestType) {
                    eliteList = new ArrayList<>();
                    eliteList.addAll(response.data);

                }

            }
        }
    };

    /**
     * Reads the platform's status_bar_height dimension resource from the activity's resources and
     * returns it in pixels.
     */
    private int getStatusBarHeight() {
        Resources resources = mActivity.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int sbHeight = resources.getDimensionPixelSize(resId);
        Log.v("dbw", "Status height:" + sbHeight);
        return sbHeight;
    }


    private void adjustStatusBar(View view) {
        getStatusBarHeight();
    }

    @Override
    public boolean onBackPressed() {

        // When a WebView is set and has history, Back steps back in it and the event is consumed;
        // otherwise the base class handles Back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            updateBackButton(webView);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed here are ignored.
        int id = v.getId();
        if (id == R.id.title_left_iv) {
            if (webView.canGoBack()) {
                webView.goBack();
                updateBackButton(webView);
            }
        } else if (id == R.id.tv_elite_file) {
            EliteInfoActivity.start(getActivity());
        } else if (id == R.id.tv_notice_msg) {
            MessageNoticeEliteActivity.start(mActivity, 0);
        }

    }

    /**
     * Shows the back button only while the given WebView has history to go back to.
     */
    public void updateBackButton(WebView webView) {

        if (webView.canGoBack()) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated so appRuntime stops delivering
        // responses to this fragment.
        super.onDestroy();
        appRuntime.removeObserver(eliteListener);
        appRuntime.removeObserver(salesListener);
    }
}
