/*
 * Shows one topic group as a header (cover, icon, view and topic counts, description, tappable
 * admin names) above a pull-to-refresh list of the group's topics. The group id comes from the
 * "id" intent extra or from saved state. onRefresh asks the DataNotifier for both the group info
 * and the first topic page. Answers arrive later through dataListener, which is registered in
 * onCreate and removed in onDestroy. bindDetail fills the header and works out the admin and
 * manage flags for the adapter and the post button. The other callbacks edit the shared topics
 * list in place after comments, likes, deletes and shields.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.TopicEn;
import com.jalvidor.base.common.entity.TopicGroupAdminEn;
import com.jalvidor.base.common.entity.TopicGroupDetailEn;
import com.jalvidor.base.image.CoverPostprocessor;
import com.jalvidor.base.image.MaskPostprocessor;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.AnswerListAdapter;
import com.jalvidor.base.ui.moment.UserNameClickSpan;
import com.jalvidor.base.ui.rn.PushTopicActivity;
import com.jalvidor.lib.log.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class TopicGroupDetailActivity extends TitlebarActivity implements View.OnClickListener, View.OnLayoutChangeListener, XListView.IXListViewListener {
    private TextView pushTopicView;

    /**
     * Puts the group id under "id", the key onResolveIntent reads back.
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, TopicGroupDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    XListView listView;
    AnswerListAdapter adapter;
    long groupId;
    /**
     * Loaded topics in display order. The adapter is built on this same list, so every callback
     * below edits it and then tells the adapter.
     */
    List<TopicEn> topics = new ArrayList<>();
    private TextView topicCountView;
    private TextView titleView;
    private TextView contentView;
    SimpleDraweeView headerBgView;
    SimpleDraweeView authorHeaderView;
    View authorHeaderBorder;
    private TextView readCountView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_group_detail);
        setTitle(getString(R.string.title_topic_group_detail));
        // Registered before initViews, because initViews already sends the first requests and
        // their answers come only through dataListener.
        appRuntime.addObserver(dataListener);
        initViews();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        // A missing extra leaves the id at 0.
        groupId = intent.getLongExtra("id", 0);
    }

    @Override
    protected void onRestoreData(Bundle state) {
        // Reads back the id written by onSaveData, so a recreated screen reloads the same group.
        groupId = state.getLong("id", 0);
    }

    @Override
    protected void onSaveData(Bundle outState) {
        outState.putLong("id", groupId);
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(dataListener);
        super.onDestroy();
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.listview);
        pushTopicView = (TextView) findViewById(R.id.tv_push_topic);

        adapter = new AnswerListAdapter(this, topics);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more starts off; only pull-down refresh is on until the list reports its pages.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        // The header is inflated without a parent and added as a list header, so it scrolls with
        // the topics. It also shifts topic rows, which onLikeToggled has to allow for.
        View headerView = View.inflate(this, R.layout.activity_topic_group_detail_header, null);
        initHeader(headerView);
        listView.addHeaderView(headerView);
        findViewById(R.id.btn_push_topic).setOnClickListener(this);

        // The progress shown here is dismissed by the first onTopicsLoaded answer, whatever its
        // group or outcome.
        showProgress();
        onRefresh();
    }

    private TextView authorNameView;
    private void initHeader(View headerView) {
        headerBgView = (SimpleDraweeView)headerView.findViewById(R.id.iv_header_bg);
        ((RelativeLayout) headerBgView.getParent()).addOnLayoutChangeListener(this);

        authorHeaderView = (SimpleDraweeView)headerView.findViewById(R.id.iv_author_header);
        authorHeaderBorder = headerView.findViewById(R.id.iv_author_header_border);

        authorNameView = (TextView) headerView.findViewById(R.id.txt_author_name);
        // Without LinkMovementMethod the clickable name spans that bindDetail appends would not
        // respond to taps.
        authorNameView.setMovementMethod(LinkMovementMethod.getInstance());

        readCountView = (TextView)headerView.findViewById(R.id.txt_read_count);
        topicCountView = (TextView)headerView.findViewById(R.id.txt_topic_count);

        titleView = (TextView) headerView.findViewById(R.id.txt_topic_title);
        contentView = (TextView)headerView.findViewById(R.id.txt_topic_content);
    }

    /**
     * Runs on every successful group-info answer, so each refresh rebuilds the header from the new
     * detail.
     */
    private void bindDetail(TopicGroupDetailEn detail) {
        // A group without a cover or icon gets the uri "null", which fails to load (the cover then
        // loads the default).
        Uri uri = Uri.parse(String.valueOf(detail.getTopicGroupCoverUrl()));
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setPostprocessor(new CoverPostprocessor(this, 2))
                .build();
        // Passing the current controller as the old one lets Fresco reuse it when the header is
        // bound again on refresh.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(headerBgView.getController())
                .setImageRequest(request)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // fall back to the bundled default cover
                        ImageRequest requestDefault = ImageRequestBuilder
                                .newBuilderWithResourceId(R.drawable.icon_default_topic_bg)
                                .setPostprocessor(new CoverPostprocessor(TopicGroupDetailActivity.this, 2))
                                .build();
                        // The old controller handed over here is the one whose load just failed.
                        DraweeController controllerDefault = Fresco.newDraweeControllerBuilder()
                                .setOldController(headerBgView.getController())
                                .setImageRequest(requestDefault)
                                .setControllerListener(new BaseControllerListener(){})
                                .build();
                        headerBgView.setController(controllerDefault);
                    }
                })
                .build();
        headerBgView.setController(controller);

        uri = Uri.parse(String.valueOf(detail.getTopicGroupIconUrl()));
        request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setPostprocessor(new MaskPostprocessor(this, R.drawable.icon_header_mask))
                .build();
        // The group icon goes through the mask postprocessor. Its border is made visible only once
        // an image, remote or default, has been set.
        controller = Fresco.newDraweeControllerBuilder()
                .setOldController(authorHeaderView.getController())
                .setImageRequest(request)
                .setControllerListener(new BaseControllerListener(){
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        authorHeaderBorder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // fall back to the bundled default avatar
                        ImageRequest requestDefault = ImageRequestBuilder
                                .newBuilderWithResourceId(R.drawable.icon_default_topic_avator)
                                .setPostprocessor(new MaskPostprocessor(TopicGroupDetailActivity.this, R.drawable.icon_header_mask))
                                .build();
                        DraweeController controllerDefault = Fresco.newDraweeControllerBuilder()
                                .setOldController(authorHeaderView.getController())
                                .setImageRequest(requestDefault)
                                .setControllerListener(new BaseControllerListener(){
                                    @Override
                                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                                        super.onFinalImageSet(id, imageInfo, animatable);
                                        authorHeaderBorder.setVisibility(View.VISIBLE);
                                    }
                                })
                                .build();
                        authorHeaderView.setController(controllerDefault);
                    }
                })
                .build();
        authorHeaderView.setController(controller);

        // Both counts are filled into format strings from resources.
        readCountView.setText(getResources().getString(R.string.read_count, detail.getViewCount()));
        topicCountView.setText(getResources().getString(R.string.topic_group_count, detail.getTopicCount()));
        contentView.setText(detail.getTopicGroupDesc());
        titleView.setText(detail.getTopicGroupName());
        // setText first puts back just the label, so the names appended below do not pile up
        // across refreshes.
        authorNameView.setText(getResources().getString(R.string.topic_group_manager));

        // user_id is a string, so it is compared with each admin's id turned into a string.
        String userId = LoginUser.getInstance(this).user_id;

        List<TopicGroupAdminEn> admins = detail.getAdminList();
        // Reset on each bind so a true from an earlier detail does not outlive a change in the
        // admin list.
        isAdmin = false;
        if (admins != null) {
            int size = admins.size();
            for (int i = 0; i < size; i ++) {
                TopicGroupAdminEn en = admins.get(i);
                String name = en.name;
                String uid = String.valueOf(en.userId);
                // A match does not end the loop, because every admin name still has to be
                // appended.
                if (uid.equals(userId)) isAdmin = true;

                SpannableString text = new SpannableString(name);
                // The span covers the whole name and colours it white.
                text.setSpan(new UserNameClickSpan(name, uid) {
                    @Override
                    protected int getTextColor() {
                        return ElnApplication.getInstance().getResources()
                                .getColor(R.color.white);
                    }
                }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                authorNameView.append(text);
                // Separators go only between names, so admins A, B, C read "A、B、C" with none after
                // the last.
                if (i != size-1) authorNameView.append("、");
            }
        }
        adapter.setAdmin(isAdmin);

        // canManage differs from isAdmin. Outside "admin" groups, any user may post and manage.
        boolean canManage = canManage(detail);
        pushTopicView.setEnabled(canManage);
        adapter.setCanManage(canManage);
    }

    private boolean isAdmin = false;
    // admin-only groups allow posting only for the group's admins
    private boolean canManage(TopicGroupDetailEn detail) {
        boolean canManage;
        // Long.parseLong throws if the stored user_id is not numeric.
        long userId = Long.parseLong(LoginUser.getInstance(getApplicationContext()).user_id);
        // Example: with auth "admin" and admins 5 and 9, user 9 gets true and user 7 gets false.
        // With any other auth value the result is true whatever the admin list holds.
        if (detail.getOperatorAuth().equals("admin")) {
            canManage = false;
            if (detail.getAdminList() != null) {
                for (TopicGroupAdminEn en: detail.getAdminList()) {
                    if (en.userId == userId) {
                        canManage = true;
                        break;
                    }
                }
            }
        } else {
            canManage = true;
        }
        return canManage;
    }

    private void loadGroupInfo() {
        // Neither load returns data; the manager answers through the callbacks in dataListener.
        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        manager.requestTopicGroup(groupId);
    }

    private void loadTopics(long lastId) {
        DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
        manager.requestGroupTopics(groupId, lastId);
    }

    @Override
    public void onRefresh() {
        // lastId 0 asks for the first page, which onTopicsLoaded treats as a replacement of the
        // list.
        loadGroupInfo();
        loadTopics(0);
    }

    @Override
    public void onLoadMore() {
        // The last loaded topic's id is the cursor for the next page. This needs at least one
        // topic: on an empty list get(-1) throws.
        loadTopics(topics.get(topics.size() - 1).getTopicId());
    }

    @Override
    public void onStartPullDown() {
        listView.calculateTime();
    }

    private AnswerCallback dataListener = new AnswerCallback() {

        @Override
        public void onGroupInfo(boolean succ, ApiResponse<TopicGroupDetailEn> resp) {
            // A failed or empty answer leaves the header as it was.
            if (succ && resp.data != null) {
                bindDetail(resp.data);
            }
        }

        @Override
        public void onTopicsLoaded(boolean succ, ApiResponse<List<TopicEn>> resp) {
            dismissProgress();
            // arg1 carries the group id the request was sent for; pages for any other group
            // are ignored.
            if (resp.arg1 == groupId) {
                List<TopicEn> result = resp.data;
                if (result != null) {
                    // arg2 is the lastId sent; 0 means the first page, which replaces the
                    // list, while any other value appends.
                    if (resp.arg2 == 0) topics.clear();
                    topics.addAll(result);
                    adapter.setShowEmpty(topics.isEmpty());
                    // A page shorter than 20 passes true: 20 items pass false, 7 items pass true.
                    listView.onLoadComplete(result.size() < 20);
                } else {
                    // Null data with nothing loaded shows the empty state. Null data after earlier
                    // pages only finishes the load with true.
                    if (topics.isEmpty()) {
                        adapter.setShowEmpty(true);
                        listView.onLoadComplete(false);
                    } else {
                        listView.onLoadComplete(true);
                    }
                }
            }
        }

        @Override
        public void onCommentSent(boolean succ, ApiResponse<Void> resp) {
            if (succ) {
                // Here arg1 is the id of the topic that was commented on.
                long targetId = resp.arg1;
                for(TopicEn en : topics) {
                    if (targetId == en.getTopicId()) {
                        // Only the first topic with a matching id is counted, then the loop stops.
                        en.setCommentCount(en.getCommentCount() + 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void onCommentDeleted(boolean succ, ApiResponse<Void> resp) {
            if (succ) {
                long targetId = resp.arg1;
                for(TopicEn en : topics) {
                    if (targetId == en.getTopicId()) {
                        // A deleted comment lowers that topic's count by one. A shielded comment
                        // below does the same.
                        en.setCommentCount(en.getCommentCount() - 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void onCommentShielded(boolean succ, ApiResponse<Void> resp) {
            if (succ) {
                long targetId = resp.arg1;
                for(TopicEn en : topics) {
                    if (targetId == en.getTopicId()) {
                        en.setCommentCount(en.getCommentCount() - 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void onLikeToggled(boolean succ, ApiResponse<Boolean> resp) {
            if (succ) {
                long targetId = resp.arg1;
                // The answer's data holds the new like state.
                boolean flag = resp.data.booleanValue();
                for (int i = 0, size = topics.size(); i < size; i++) {
                    TopicEn en = topics.get(i);
                    if (targetId == en.getTopicId()) {
                        // A topic liked in its own screen is a copy, so the count follows here.
                        if (en.isLikeFlag() != flag) en.setLikeCount(en.getLikeCount() + (flag ? 1 : -1));
                        en.setLikeFlag(flag);
                        // While resumed, only the item's own row is rebound. Otherwise the whole
                        // list is refreshed once the screen returns. Example: topic i=3 with first
                        // visible position 1 gives target 5 and child index 4.
                        if (isResume()) {
                            int first = listView.getFirstVisiblePosition();
                            // list position of the item, shifted past the list's header rows
                            int target = i + 2;
                            View view = listView.getChildAt(target - first);
                            adapter.updateItemView(view, i);
                        }
                        else adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void onSubmitTopic(boolean succ, ApiResponse<Void> resp) {
            if (succ) {
                // A new topic reloads the first page, which replaces the list.
                loadTopics(0);
            }
        }

        @Override
        public void onDeleteTopic(boolean succ, ApiResponse<Void> resp) {
            if (succ) {
                long targetId = resp.arg1;
                for(TopicEn en : topics) {
                    if (targetId == en.getTopicId()) {
                        // The loop ends right after remove, so the for-each iterator is not
                        // advanced over the changed list.
                        topics.remove(en);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void onShieldTopic(boolean succ, ApiResponse<Void> resp) {
            if (succ) {
                long targetId = resp.arg1;
                for(TopicEn en : topics) {
                    if (targetId == en.getTopicId()) {
                        topics.remove(en);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void onReportTopic(boolean succ, ApiResponse<Void> resp) {
            if (succ) {
                // After a report the first page is reloaded.
                loadTopics(0);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_push_topic:
                PushTopicActivity.start(this, groupId);
                break;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only the cover's parent layout is handled. Its height is copied to the cover, so a
        // parent laid out from 0 to 360 makes the cover 360 high. The cover is left alone when the
        // height already matches, which avoids setting layout params again on every layout pass.
        if (v == headerBgView.getParent()) {
            int height = bottom - top;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerBgView.getLayoutParams();
            if (params.height != height) {
                params.height = height;
                headerBgView.setLayoutParams(params);
            }
            FLog.d("Test", "onLayoutChange height=" + height);
        }
    }
}
