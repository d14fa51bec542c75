/*
 * Shows a banner of ads under a title taken from the static classification, and a row that opens
 * the course search for that classification. onCreate registers listener and requests the ad list.
 * respEliteList passes matching answers to showAds, which fills the cycle view's item list and its
 * image urls in the same order, so a clicked position maps back to its ad. The static fields are
 * read when the screen is created and when the row is tapped, so they must be set before start.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.api.EliteListener;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.Classification;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.home.entity.EliteAd;
import com.jalvidor.base.view.ImageCycleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sales-knowledge tile of the club tab: the club's list ads (type 10) as a banner over a row
 * that opens the courses of the sales-knowledge classification. The caller sets the static
 * classification before start.
 */
public class TrickAdActivity extends TitlebarActivity {

    /**
     * Sent with the request and checked again in the answer; answers carrying any other type are
     * ignored.
     */
    static final int AD_TYPE = 10;

    public static Classification classification;
    /** Whether classification is a first-level one; set with it. */
    public static boolean isFirstLevelClass;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TrickAdActivity.class));
    }

    ImageCycleView cycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trick_ad);
        // Falls back to the fixed sales title when no classification was set.
        setTitle(classification != null ? classification.name : getString(R.string.elite_fun_sales));
        cycleView = (ImageCycleView) findViewById(R.id.trick_cycle_view);
        TextView coursesView = (TextView) findViewById(R.id.tv_trick_courses);
        coursesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a classification the row does nothing when tapped.
                if (classification != null) {
                    SearchCourseByClassificationActivity.start(TrickAdActivity.this, classification);
                }
            }
        });
        appRuntime.addObserver(listener);
        ((ContactManager) appRuntime.getManager(1)).requestEliteList(AD_TYPE);
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(listener);
        super.onDestroy();
    }

    void showAds(List<EliteAd> ads) {
        // Urls are built in the same order as ads, so image i in the banner is ad i in adItems.
        ArrayList<String> urls = new ArrayList<>();
        for (EliteAd ad : ads) {
            urls.add(ImageUrlHelper.getImageUrl(ad.image_url));
        }
        // Replaced rather than appended, so a second answer does not double the banner.
        cycleView.adItems.clear();
        cycleView.adItems.addAll(ads);
        cycleView.setImageResources(urls, null, new ImageCycleView.ImageCycleListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                EliteAd ad = cycleView.adItems.get(position);
                // Only ads with link_switch 1 and a non-empty link open a page; taps on any other
                // ad do nothing.
                if (ad.link_switch == 1 && !TextUtils.isEmpty(ad.link_url)) {
                    WebViewActivity.start(TrickAdActivity.this, ad.link_url, getString(R.string.ad_title));
                }
            }

            @Override
            public void loadImage(String imageURL, SimpleDraweeView imageView) {
                imageView.setController(ImageUrlHelper.buildController(imageView.getController(), imageURL));
            }
        });
        cycleView.startImageCycle();
    }

    private final EliteListener listener = new EliteListener() {
        @Override
        public void respEliteList(boolean isSuccess, ApiResponse<List<EliteAd>> response) {
            // Needs success, the matching type and non-null data; any other answer leaves the
            // banner unchanged.
            if (isSuccess && response.type == AD_TYPE && response.data != null) {
                showAds(response.data);
            }
        }
    };
}
