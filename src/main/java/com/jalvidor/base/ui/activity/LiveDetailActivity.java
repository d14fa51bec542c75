/*
 * Shows one live course and its catalog. liveListener is registered with appRuntime, and the
 * detail for liveId is requested from the DataNotifier returned by getManager(3). When
 * onLiveDetail succeeds, showLive fills the cover, title, labels, HTML description, dates, period
 * info, lecturer block and play button, and showCatalog hands the lives list to
 * LiveCatalogAdapter. The intro and catalog tabs switch which of the two sections is visible.
 * liveId comes from the launching intent or from saved state, and the isHistory extra decides
 * which player the play button opens.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.widget.TimeUtil;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.ui.adapter.LiveCatalogAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.IndustryEn;
import com.jalvidor.base.ui.entity.LiveLabel;
import com.jalvidor.base.ui.entity.TrainingDetailEn;
import com.jalvidor.base.view.CollapseWebView;
import com.jalvidor.lib.thread.Runnable;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.ui.widget.taggroup.TagGroup;
import com.jalvidor.lib.util.StringUtils;
import com.jalvidor.lib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailActivity extends TitlebarActivity implements OnClickListener {

    /**
     * Holds the fold and unfold controls. bindLecturer makes it visible only when the signature
     * needs more than two lines.
     */
    FrameLayout signatureLayout; // 签名
    TextView foldText, unfoldText;
    private TextView lecturerNameText; // 讲师名
    private GridView industryGrid; // 擅长行业
    private TagGroup industryTagGroup;
    private SimpleDraweeView lecturerHeadImage; // 导师头像

    EmptyEmbeddedContainer emptyContainer;
    TextView introText, catalogText;
    LinearLayout introLayout;
    ListView catalogList;

    private SimpleDraweeView coverImage; // 封面图
    private ImageView labelImage; // 标签图
    private TextView nameText; // 课程标题
    private TextView lecturerText; //主讲
    private TextView timeText; // 直播起止日期
    private TextView onLiveNumText, periodIntroText;//期数
    private TagGroup labelGroup;
    private GridView targetGrid;
    private TextView descText;// 简介
    private CollapseWebView descWebView;// 简介
    private RelativeLayout buttonLayout; // 播放按钮
    Button playButton;

    /**
     * Stays 0 when the intent carries no "id" extra. Every detail request and both players receive
     * this value.
     */
    private long liveId;
    /**
     * Chosen from the course type in showLive and passed to the player activities. It keeps its
     * previous value, "" at first, when the type is not recognised.
     */
    private String liveTitle = "";

    private LiveCatalogAdapter catalogAdapter;
    private DataNotifier studyPlanManager;
    /**
     * The signature's full line count, measured after layout in bindLecturer. The unfold click
     * restores this many lines.
     */
    int lineCount;

    /**
     * The three extras are read back elsewhere: "id" in onResolveIntent, "isHistory" in onClick
     * and "title" in onCreate.
     */
    public static void start(Context context, String title, long id, boolean isHistory) {
        Intent i = new Intent(context, LiveDetailActivity.class);
        i.putExtra("id", id);
        i.putExtra("isHistory", isHistory);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        // The caller's title shows only until showLive replaces it with the title chosen from the
        // course type.
        setTitle(getIntent().getStringExtra("title"));

        // Registered before loadDetail runs, so the answer to the first request reaches
        // liveListener. onDestroy removes it.
        appRuntime.addObserver(liveListener);

        // Kept in a field so that the retry path in loadDetail can reuse the same manager.
        studyPlanManager = (DataNotifier) appRuntime.getManager(3);
        initViews();
        loadDetail();
    }

    private void initViews() {
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyListener() {

            @Override
            public void onRetry() {
                // Retry sends the same request again for the current liveId.
                loadDetail();
            }
        });
        // The loading state lasts until liveListener switches the container to NORMAL or RETRY.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);

        introText = (TextView) findViewById(R.id.tv_intro);
        catalogText = (TextView) findViewById(R.id.tv_catalog);

        introLayout = (LinearLayout) findViewById(R.id.rl_intro);
        catalogList = (ListView) findViewById(R.id.lv_catalog);

        coverImage = (SimpleDraweeView) findViewById(R.id.iv_pic);
        labelImage = (ImageView) findViewById(R.id.iv_label);
        // Nothing in this class makes the label image visible again.
        labelImage.setVisibility(View.GONE);

        nameText = (TextView) findViewById(R.id.tv_name);
        lecturerText = (TextView) findViewById(R.id.tv_lecturer);
        timeText = (TextView) findViewById(R.id.tv_time);
        onLiveNumText = (TextView) findViewById(R.id.tv_on_live_num);
        periodIntroText = (TextView) findViewById(R.id.tv_period_intro);
        labelGroup = (TagGroup) findViewById(R.id.label_list);
        targetGrid = (GridView) findViewById(R.id.grid_target);
        descText = (TextView) findViewById(R.id.tv_desc);
        descWebView = (CollapseWebView) findViewById(R.id.clw_desc);
        playButton = (Button) findViewById(R.id.btn_play);
        buttonLayout = (RelativeLayout) findViewById(R.id.layout_btn);

        lecturerHeadImage = (SimpleDraweeView) findViewById(R.id.iv_lecturer_head);
        lecturerNameText = (TextView) findViewById(R.id.tv_lecturer_name);
        industryTagGroup = (TagGroup) findViewById(R.id.tag_industries);
        industryGrid = (GridView) findViewById(R.id.grid_industries);
        signatureText = (TextView) findViewById(R.id.tv_lecturer_signature);
        signatureLayout = (FrameLayout) findViewById(R.id.fl_lecturer_signature);
        foldText = (TextView) findViewById(R.id.tv_fold);
        unfoldText = (TextView) findViewById(R.id.tv_unfold);

        bindListeners();
    }

    private void bindListeners() {
        // The activity's onClick starts the player. showLive replaces this listener when the
        // course has not started.
        playButton.setOnClickListener(this);
        introText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The disabled tab marks the selected one, and exactly one of introLayout and
                // catalogList stays visible.
                introText.setEnabled(false);
                catalogText.setEnabled(true);
                introLayout.setVisibility(View.VISIBLE);
                catalogList.setVisibility(View.GONE);
            }
        });
        catalogText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                catalogText.setEnabled(false);
                introText.setEnabled(true);
                introLayout.setVisibility(View.GONE);
                catalogList.setVisibility(View.VISIBLE);
            }
        });
    }

    TextView signatureText;

    /**
     * 填充数据
     */
    final void showLive(TrainingDetailEn lv) {
        bindLecturer(lv);
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        // 封面图
        coverImage.setImageURI(Uri.parse(lv.getImg()));

        // 根据类型设置标题
        String type = lv.getType();
        // "live" uses the same title string as "open". Any other type leaves liveTitle unchanged.
        if ("meeting".equals(type)) {
            liveTitle = getString(R.string.live_title_meeting);
        } else if ("open".equals(type)) {
            liveTitle = getString(R.string.live_title_open);
        } else if ("live".equals(type)) {
            liveTitle = getString(R.string.live_title_open);
        }
        setTitle(liveTitle);

        nameText.setText(lv.getName());
        lecturerText.setText(lv.lecturer);

        // 课程标签
        List<LiveLabel> labels = lv.getLabels();
        // When there are no labels, both the label heading and the tag group are hidden.
        if (labels == null || labels.isEmpty()) {
            findViewById(R.id.tv_title_label).setVisibility(View.GONE);
            labelGroup.setVisibility(View.GONE);
        } else {
            int size = labels.size();
            List<String> labelNames = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                LiveLabel label = labels.get(i);
                // Null entries are skipped, so the tag list can be shorter than labels.
                if (label != null) {
                    labelNames.add(label.getName());
                }
            }
            labelGroup.setTags(labelNames);
        }

        // 描述
        loadDescription(lv);

        // 时间
        timeText.setText(TimeUtil.format(lv.begin_time, "yyyy-MM-dd") + " 到 " + TimeUtil.format(lv.end_time, "yyyy-MM-dd"));

        // on_live_num, period_intro
        if (lv.lives != null && lv.lives.size() > 1 && lv.on_live_num > 1) {
            // Shown only when there is more than one live and on_live_num exceeds 1. For example,
            // 3 lives with on_live_num 2 gives "第2期", while on_live_num 1 hides the text.
            onLiveNumText.setText("第" + lv.on_live_num + "期");
            onLiveNumText.setVisibility(View.VISIBLE);
        } else {
            onLiveNumText.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(lv.period_intro)) {
            periodIntroText.setVisibility(View.GONE);
        } else {
            periodIntroText.setVisibility(View.VISIBLE);
            periodIntroText.setText(lv.period_intro);
        }

        // 按钮状态
        String status = lv.getStatus();
        // For "not_start" the button stays visible, but its listener becomes a toast, so no player
        // opens. "on_live" keeps the current listener, "over" hides the button, and any other
        // status leaves the button as it was.
        if ("not_start".equals(status)) {
            buttonLayout.setVisibility(View.VISIBLE);
            playButton.setText(getString(R.string.live_on));
            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.showToast(LiveDetailActivity.this, R.string.live_no_start);
                }
            });
        } else if ("on_live".equals(status)) {
            buttonLayout.setVisibility(View.VISIBLE);
            playButton.setText(getString(R.string.live_on));
        } else if ("over".equals(status)) {

            buttonLayout.setVisibility(View.GONE);
        }

    }

    private void loadDescription(TrainingDetailEn lv) {
        // A new WebView is built on every call and handed to descWebView before it loads the HTML.
        WebView browser = new WebView(this);
        descWebView.setWebView(browser);

        // The HTML string is loaded as text/html in UTF-8, and the encoding argument is null.
        browser.loadData(lv.description_html, "text/html; charset=UTF-8", null);

    }

    /**
     * 填充我的讲师部分
     */
    private void bindLecturer(TrainingDetailEn lv) {

        // Uri.parse throws on a null string. Catching it keeps a missing header_url from stopping
        // the rest of the lecturer binding.
        try {
            lecturerHeadImage.setImageURI(Uri.parse(lv.header_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        lecturerNameText.setText(lv.lecturer);
        signatureText.setText(lv.signature);
        // getLineCount is only valid once the text has been laid out, so the measurement runs in a
        // posted runnable. For example, 5 lines collapse to 2 with unfold shown, while 2 or fewer
        // lines keep their count and the controls are hidden.
        signatureText.post(new Runnable() {
            @Override
            public void run() {
                lineCount = signatureText.getLineCount();
                if (lineCount > 2) {
                    signatureLayout.setVisibility(View.VISIBLE);
                    signatureText.setLines(2);
                    unfoldText.setVisibility(View.VISIBLE);
                    foldText.setVisibility(View.GONE);
                } else {
                    signatureLayout.setVisibility(View.GONE);
                    signatureText.setLines(lineCount);
                }
            }
        });
        // The fold and unfold clicks toggle each other's visibility and share the lineCount
        // measured above.
        foldText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureText.setLines(2);
                unfoldText.setVisibility(View.VISIBLE);
                foldText.setVisibility(View.GONE);
            }
        });

        unfoldText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureText.setLines(lineCount);
                unfoldText.setVisibility(View.GONE);
                foldText.setVisibility(View.VISIBLE);
            }
        });

        // When industries is null the tag group keeps whatever it showed before. Null entries are
        // skipped.
        if (lv.industries != null) {
            int size = lv.industries.size();
            List<String> labels = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                IndustryEn industry = lv.industries.get(i);
                if (industry != null) {
                    labels.add(industry.name);
                }
            }
            industryTagGroup.setTags(labels);
        }
    }

    final void showCatalog(TrainingDetailEn lv) {
        // When the detail or its lives list is null, no adapter is set and the catalog list stays
        // as it was.
        if (lv != null && lv.lives != null) {
            catalogAdapter = new LiveCatalogAdapter(this, lv.lives, lv.getType(),lv.getId());
            catalogList.setAdapter(catalogAdapter);
        }
    }

    final void loadDetail() {
        // Nothing is returned here. The result arrives in liveListener.onLiveDetail, which either
        // fills the screen or sets the retry state.
        studyPlanManager.requestLiveDetail(liveId);
    }

    /**
     * Both response.data and response.code are read, so response must be non-null even on failure. Success with data
     * fills both sections, code 400 closes the screen, and any other failure offers retry.
     */
    private AnswerCallback liveListener = new AnswerCallback() {

        @Override
        public void onLiveDetail(boolean success, ApiResponse<TrainingDetailEn> response) {
            TrainingDetailEn detail = response.data;
            if (success && detail != null) {
                showLive(detail);
                showCatalog(detail);
            } else {
                if (response.code == 400) {
                    finish();
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The observer is removed before the superclass teardown, so later answers no longer reach
        // this screen's views.
        appRuntime.removeObserver(liveListener);
        super.onDestroy();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        if (intent != null) {
            // A missing extra gives 0.
            liveId = intent.getLongExtra("id", 0);
        }
    }

    @Override
    protected void onSaveData(Bundle outState) {
        // Saving liveId here lets onRestoreData bring it back when the activity is recreated.
        outState.putLong("id", liveId);
    }

    @Override
    protected void onRestoreData(Bundle savedState) {
        liveId = savedState.getLong("id");
    }

    private boolean noSeat = false;

    @Override
    public void onClick(View view) {
        if (noSeat) {
            ToastUtil.showToast(this, R.string.live_not_seat);

        } else {
            // Finished courses open the on-demand player and the rest open the live player. Both
            // receive liveTitle and liveId.
            if (getIntent().getBooleanExtra("isHistory", false)) {
                VodPlayActivity.start(this, liveTitle, liveId);
            } else {
                LivePlayActivity.start(this, liveTitle, liveId);
            }
            // 延后5秒才能再次点击
            playButton.setOnClickListener(null);
            // The listener is detached and then reattached after 5000 ms, so rapid taps cannot
            // start a second player. The same activity listener is restored.
            ThreadPool.getUIHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    playButton.setOnClickListener(LiveDetailActivity.this);
                }
            }, 5000);
        }
    }

}
