package com.jalvidor.base.ui.home;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.activity.CourseDetailActivity;
import com.jalvidor.base.ui.activity.ExamDetailActivity;
import com.jalvidor.base.ui.activity.SolutionCourseDetailActivity;
import com.jalvidor.base.ui.activity.Survey2WebActivity;
import com.jalvidor.base.ui.activity.TrainingCourseDetailActivity;
import com.jalvidor.base.ui.activity.WebViewActivity;
import com.jalvidor.base.ui.entity.Plan;
import com.jalvidor.base.ui.home.entity.AdvertisementEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad banner of the home tab (the pager viewPaper_ad in the given root). It asks ContactManager
 * for the ads of its type once; the host hands the answer to onAdsLoaded. While resumed, the
 * pages turn every few seconds. A tap on a clickable ad (link_switch 1) opens what its link_type
 * names.
 */
public class HomeAdView {

    private static final long CYCLE_MILLIS = 4000;

    private final Activity activity;
    private final ViewPager pager;
    private final List<AdvertisementEn> ads = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean resumed;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (ads.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % ads.size(), true);
            }
            handler.postDelayed(this, CYCLE_MILLIS);
        }
    };

    public HomeAdView(Activity activity, View rootView, int type) {
        this.activity = activity;
        pager = (ViewPager) rootView.findViewById(R.id.viewPaper_ad);
        pager.setAdapter(adapter);
        ElnAppRuntime appRuntime = (ElnAppRuntime) BaseApplication.getInstance().getAppRuntime();
        ((ContactManager) appRuntime.getManager(1)).requestHomeAds(type);
    }

    /**
     * A failed answer or an empty list keeps the ads shown now.
     */
    public void onAdsLoaded(boolean isSuccess, ArrayList<AdvertisementEn> adEntities) {
        if (!isSuccess || adEntities == null || adEntities.isEmpty()) {
            return;
        }
        ads.clear();
        ads.addAll(adEntities);
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0, false);
    }

    public void onResume() {
        if (!resumed) {
            resumed = true;
            handler.postDelayed(cycle, CYCLE_MILLIS);
        }
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(cycle);
    }

    public void onDestroy() {
        onPause();
    }

    private void open(AdvertisementEn ad) {
        if (ad.link_switch != 1) {
            return;
        }
        Plan plan = ad.getPlan();
        long planId = plan == null ? 0 : plan.getId();
        switch (ad.link_type) {
            case 0:
                if (StringUtils.isUrl(ad.link_url)) {
                    if (Survey2WebActivity.isSurveyUrl(ad.link_url)) {
                        Survey2WebActivity.launchByUrl(activity, ad.link_url, activity.getString(R.string.ad_title));
                    } else {
                        WebViewActivity.start(activity, ad.link_url, activity.getString(R.string.ad_title));
                    }
                }
                break;
            case 1:
                CourseDetailActivity.start(activity, planId, ad.link_course_id);
                break;
            case 3:
                ExamDetailActivity.start(activity, String.valueOf(ad.link_course_id), ad.link_course_name,
                        ad.solution_id, planId, plan == null ? null : plan.getName());
                break;
            case 4:
                TrainingCourseDetailActivity.start(activity, String.valueOf(ad.link_course_id));
                break;
            case 5:
                Survey2WebActivity.launch(activity, String.valueOf(ad.link_course_id));
                break;
            case 6:
                SolutionCourseDetailActivity.start(activity, String.valueOf(planId), String.valueOf(ad.link_course_id));
                break;
            default:
                break;
        }
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final AdvertisementEn ad = ads.get(position);
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            image.getHierarchy().setPlaceholderImage(R.drawable.ad_default);
            image.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(ad.image_url)));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(ad);
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
}
