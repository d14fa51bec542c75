/*
 * Shows one topic: a header with author, text, location, images and like names, followed by a
 * paged comment list, with controls to like, comment, report, shield, stick or delete it. The
 * screen starts with either a whole topic or only its id; with only an id, the topic is requested
 * and the header is bound when onTopicLoaded delivers it. Every request goes through the
 * DataNotifier taken from appRuntime. Replies arrive later in the AnswerCallback listener, which
 * is registered in onCreate and removed in onDestroy. Most listener callbacks drop replies meant
 * for another topic, then update the shared topic object, the comments and likers lists and the
 * header views. Pull-to-refresh reloads the first page of likes and comments, and load-more
 * continues from the id of the last loaded comment.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.TopicAdmin;
import com.jalvidor.base.common.entity.TopicAdminInfo;
import com.jalvidor.base.common.entity.TopicCommentEn;
import com.jalvidor.base.common.entity.TopicEn;
import com.jalvidor.base.common.entity.TopicLikeUserEn;
import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.common.widget.DialogClickListener;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.quickaction.ActionItem;
import com.jalvidor.base.thirdpart.quickaction.QuickAction;
import com.jalvidor.base.ui.adapter.CourseListAdapter;
import com.jalvidor.base.ui.moment.MentionSpan;
import com.jalvidor.lib.util.NumberUtils;
import com.jalvidor.lib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细界面.
 *
 */
public class TopicDetailActivity extends TitlebarActivity implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Key for the Parcelable TopicEn, used both in the launch intent and in saved state.
     */
    private static final String EXTRA_DATA = "EXTRA_DATA";

    /**
     * Intent key for the flag that enables or disables the comment and like icons; when the extra
     * is absent, onResolveIntent reads it as true.
     */
    private static final String BUTTON_STATUS = "button_status";
    /**
     * Used by launchById and by saved state; a stored 0 means there is no id, and
     * loadTopicIfNeeded then requests nothing.
     */
    private static final String ID = "ID"; // topic id
    private TextView commentText;
    private ImageView commentIcon;
    TextView likeText;
    private ImageView likeIcon;
    /**
     * Stays null until it is filled from the intent, from saved state or by onTopicLoaded. While
     * it is null, bindHeader, the loaders and onClick do nothing. Callbacks change its counts and
     * flags in place.
     */
    TopicEn topic;
    private long topicId;
    /**
     * Read once from the intent. updateCommentCount and updateLikeButton apply it to the comment
     * and like icons each time they run.
     */
    private boolean buttonStatus;
    XListView listView;
    CourseListAdapter adapter;
    private TextView loadMoreLikeView;
    TextView likeNamesView;
    private View spaceView;
    private View dividerView;
    private TextView commentTabView;
    private View dividerView2;
    View headerView;
    /**
     * The adapter is built on this same list object, so clearing or adding here changes the
     * adapter's rows. onLoadMore reads the last element as its paging cursor.
     */
    List<TopicCommentEn> comments = new ArrayList<TopicCommentEn>();
    /**
     * The like page most recently requested or reported. The load-more link increments it,
     * onRefresh resets it to 1, and onLikeUsersLoaded overwrites it with the reply's arg2.
     */
    int likePage = 1;

    /**
     * Passes the whole topic, so the header can be bound in onCreate without a topic request;
     * btnFlag becomes buttonStatus.
     */
    public static void launch(Context ctx, TopicEn topic, boolean btnFlag) {
        Intent intent = new Intent(ctx, TopicDetailActivity.class);
        intent.putExtra(EXTRA_DATA, topic);
        intent.putExtra(BUTTON_STATUS, btnFlag);
        ctx.startActivity(intent);
    }

    /**
     * Passes only the id, so topic stays null and initViews asks for the topic; likes and comments
     * are requested only after onTopicLoaded binds the topic.
     */
    public static void launchById(Context ctx, long topicId) {
        Intent intent = new Intent(ctx, TopicDetailActivity.class);
        intent.putExtra(ID, topicId);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_detail_activity);
        setTitle(getString(R.string.title_topic_detail));
        // Registered before initViews sends its requests, so replies to those first requests reach
        // the listener; onDestroy removes it again.
        appRuntime.addObserver(listener);
        initViews();
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(listener);
        super.onDestroy();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        // A missing topic extra leaves topic null, a missing id reads as 0, and a missing button
        // flag reads as true.
        topic = intent.getParcelableExtra(EXTRA_DATA);
        topicId = intent.getLongExtra(ID, 0);
        buttonStatus = intent.getBooleanExtra(BUTTON_STATUS, true);
    }

    @Override
    protected void onSaveData(Bundle data) {
        // Written under the same keys that onRestoreData reads back.
        data.putParcelable(EXTRA_DATA, topic);
        data.putLong(ID, topicId);
    }

    @Override
    protected void onRestoreData(Bundle data) {
        topic = data.getParcelable(EXTRA_DATA);
        topicId = data.getLong(ID, 0);
    }

    /**
     * Wires the bottom bar and the list, then inflates the header. The header must be bound before
     * the loaders run, because the reply handlers write into views that bindHeader looks up.
     */
    private void initViews() {
        findViewById(R.id.layout_comment).setOnClickListener(this);
        findViewById(R.id.layout_like).setOnClickListener(this);
        commentText = (TextView) findViewById(R.id.tv_comment);
        commentIcon = (ImageView) findViewById(R.id.iv_comment);
        likeText = (TextView) findViewById(R.id.tv_agree);
        likeIcon = (ImageView) findViewById(R.id.iv_like);
        listView = (XListView) findViewById(R.id.detail_list);
        listView.setPullRefreshEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        // This activity receives the list's refresh, load-more and pull-down events.
        listView.setXListViewListener(this);
        adapter = new CourseListAdapter(comments);
        listView.setAdapter(adapter);

        // The list is passed as parent only for layout parameters (attachToRoot is false); the
        // view is then added as a list header.
        headerView = LayoutInflater.from(this).inflate(R.layout.topic_detail_header, listView, false);
        listView.addHeaderView(headerView);
        bindHeader(headerView);
        // The progress indicator is dismissed in onCommentsLoaded, so the first comment reply,
        // success or failure, ends it.
        showProgress();
        loadTopicIfNeeded();
        loadLikes(1);
        loadComments(0);
    }

    /**
     * Needed only for the launchById path. When the whole topic was passed, or the id is 0, no
     * request is made.
     */
    private void loadTopicIfNeeded() {
        if (topic == null && topicId != 0) {
            ((DataNotifier) appRuntime.getManager(3)).requestTopicInfo(topicId);
        }
    }

    /**
     * Runs from initViews and again from onTopicLoaded, and does nothing while topic is null. It
     * also assigns the like and comment-tab view fields, so updateCommentCount, refreshLikeCount
     * and the like-name helpers must not run before a bind with a non-null topic.
     */
    private void bindHeader(View header) {
        if (topic != null) {
            // Pushes the topic's manager flag to the adapter; onAdminLoaded can change it later.
            setManagerMode(topic.isManager());
            header.findViewById(R.id.iv_arrow_down).setOnClickListener(this);
            SimpleDraweeView headView = (SimpleDraweeView) header.findViewById(R.id.moment_detail_header);
            headView.setOnClickListener(this);
            TextView nameView = (TextView) header.findViewById(R.id.moment_detail_name);
            nameView.setOnClickListener(this);
            TextView timeView = (TextView) header.findViewById(R.id.txt_time);
            TextView depView = (TextView) header.findViewById(R.id.moment_detail_department);
            TextView titleView = (TextView) header.findViewById(R.id.moment_detail_title);
            TextView contentView = (TextView) header.findViewById(R.id.moment_detail_content);
            NineGridlayout resourceLayout = (NineGridlayout) header.findViewById(R.id.moment_detail_images);
            TextView locationTv = (TextView) header.findViewById(R.id.location_text);
            headView.setImageURI(ImageUrlHelper.getImageUrl(topic.getAuthorHeadUrl()));
            nameView.setText(topic.getAuthorName());
            timeView.setText(DateFormatter.format(topic.getPublishTime()));
            depView.setText(topic.getDepartmentName());
            // An empty or null topic name hides the title line instead of showing a blank one.
            if (!TextUtils.isEmpty(topic.getTopicName())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(topic.getTopicName());
            } else {
                titleView.setVisibility(View.GONE);
            }
            contentView.setText(topic.getTopicContent());    
            if (TextUtils.isEmpty(topic.getPositionName())) {
            	locationTv.setVisibility(View.GONE);
            } else {
            	locationTv.setVisibility(View.VISIBLE);
				locationTv.setText(topic.getPositionName());
            }
            // A null or empty attachment list hides the image grid; otherwise the grid receives
            // the whole list.
            if (topic.getAttachmentUriList() == null || topic.getAttachmentUriList().size() == 0) {
                resourceLayout.setVisibility(View.GONE);
            } else {
                resourceLayout.setVisibility(View.VISIBLE);
                resourceLayout.setResourceList(topic.getAttachmentUriList());
            }
            likeNamesView = (TextView) header.findViewById(R.id.like_name_array);
            // LinkMovementMethod passes taps to click-handling spans in this text, such as the
            // spans that showLikeNames appends for each name.
            likeNamesView.setMovementMethod(LinkMovementMethod.getInstance());
            loadMoreLikeView = (TextView) header.findViewById(R.id.load_more_like);
            loadMoreLikeView.setOnClickListener(this);
            spaceView = header.findViewById(R.id.v_space);
            dividerView = header.findViewById(R.id.iv_divider);
            commentTabView = (TextView) header.findViewById(R.id.moment_detail_comment_tab);
            dividerView2 = header.findViewById(R.id.iv_divider2);
            header.findViewById(R.id.iv_arrow_down).setOnClickListener(this);

            // Starts from the topic's own counts, with the like names and the load-more link
            // hidden until onLikeUsersLoaded brings like users.
            updateCommentCount(topic.getCommentCount());
            refreshLikeCount(false);
            setLikeNamesVisible(false);
            setLoadMoreVisible(false);
        }

    }

    /**
     * The adapter is redrawn at once, so the new mode shows on rows that are already visible.
     */
    private void setManagerMode(boolean manager) {
        adapter.setManagerMode(manager);
        adapter.notifyDataSetChanged();
    }

    /**
     * Zero or a negative count hides the comment tab and its divider and tells the adapter that
     * comments are hidden. The count is also written into the bottom comment label.
     */
    private void updateCommentCount(int count) {
        if (count <= 0) {
            setCommentTabHidden(true);
        } else {
            setCommentTabHidden(false);
        }
        // The plural form is chosen from the raw count; the displayed number is the formatted
        // version.
        commentTabView.setText(getResources().getQuantityString(R.plurals.comment_number, count, NumberUtils.format(count)));
        commentText.setText(getString(R.string.comment_text, count));
        // The icon's enabled state depends only on buttonStatus, never on the count.
        commentIcon.setEnabled(buttonStatus);
    }

    /**
     * Reads the count and the liked flag from topic, so the caller must update those first;
     * animate is passed on to updateLikeButton.
     */
    private void refreshLikeCount(boolean animate) {
        int count = topic.getLikeCount();
        likeText.setText(getString(R.string.like_text, count));
        updateLikeButton(topic.isLikeFlag(), animate);
    }

    /**
     * Page numbers start at 1. Nothing is sent while topic is null; onTopicLoaded sends the
     * request again once the topic is known.
     */
    private void loadLikes(int page) {
        if (topic != null) {
            ((DataNotifier) appRuntime.getManager(3)).requestTopicLikeUsers(topic.getTopicId(), page);
        }
    }

    /**
     * Passing 0 asks for the newest comments. onLoadMore passes the id of the last loaded comment
     * instead.
     */
    private void loadComments(long start) {
        if (topic != null) {
            ((DataNotifier) appRuntime.getManager(3)).requestTopicComments(topic.getTopicId(), start);
        }
    }

    /**
     * Replies carry their topic id in arg1; those for another topic's screen, or any before this
     * screen's topic has loaded, are ignored.
     */
    private boolean isForAnotherTopic(ApiResponse<?> response) {
        return topic == null || response.arg1 != topic.getTopicId();
    }

    /**
     * Each callback receives a success flag and an ApiResponse. arg1 carries the topic id, and
     * arg2 carries the page, the start position or the comment, depending on the callback.
     */
    private AnswerCallback listener = new AnswerCallback() {
        @Override
        public void onLikeUsersLoaded(boolean success, ApiResponse<List<TopicLikeUserEn>> response) {
            if (isForAnotherTopic(response)) return;
            boolean lastPage = true;
            List<TopicLikeUserEn> items = response.data;
            if (success) {
                // Taken before the null check, so a successful reply with no list still moves
                // likePage to the page it answered.
                likePage = (int) response.arg2; // 更新likePage
                if (items == null) {
                    return;
                }
                int size = items.size();
                // A page holding at least this many users is treated as possibly followed by more.
                int pageSize = 20;
                // Total likes are the likers loaded before this page plus this page. For example,
                // 40 loaded and page 3 returning 7 users gives 47. A full page only gives a lower
                // bound, so the topic's own count is kept when it is larger.
                int count = (likePage == 1 ? 0 : likers.size()) + items.size();
                if (size >= pageSize) count = Math.max(count, topic.getLikeCount());
                topic.setLikeCount(count);
                likeText.setText(getString(R.string.like_text, count) + "");

                // Runs after the count above is computed, because that count reads likers.size()
                // for every page after the first.
                if (likePage == 1) {
                    likers.clear();
                }

                // A full page of 20 may be followed by more, so lastPage=false lets showLikeNames() keep the
                // load-more link visible.
                if (size >= pageSize) {
                    lastPage = false;
                }

                // An empty later page still lists the likers already loaded.
                if (size > 0 || !likers.isEmpty()) {
                    // Every page is appended, and a page-1 reply replaces the list because of the
                    // clear above. showLikeNames then rebuilds the whole text from likers.
                    likers.addAll(items);
                    showLikeNames(lastPage); // 显示赞列表
                } else {
                    // An empty reply with nothing loaded hides the names only when the computed
                    // count is 0; the load-more link is hidden in every case.
                    if (count == 0) {
                        setLikeNamesVisible(false);
                    }

                    setLoadMoreVisible(false);
                }


            }
        }

        @Override
        public void onCommentsLoaded(boolean success, ApiResponse<List<TopicCommentEn>> response) {
            if (isForAnotherTopic(response)) return;
            // Any reply for this topic ends the progress indicator, including a failure.
            dismissProgress();
            List<TopicCommentEn> items = response.data;
            if (success && items != null) {
                // Passes true to onLoadComplete when the page holds fewer than 20 comments. For
                // example, 12 comments pass true and 20 pass false.
                listView.onLoadComplete((items.size() < 20 ? true : false));
                // An arg2 of 0 replaces the list with this page; any other value appends to it.
                if (response.arg2 == 0) {
                    comments.clear();
                }
                comments.addAll(items);
            } else {
                // On failure, or when no list came back, onLoadComplete receives true only if
                // nothing has been loaded.
                if (comments.isEmpty()) {
                    listView.onLoadComplete(true);
                } else {
                    listView.onLoadComplete(false);
                }
            }
            // The tab shows how many comments are loaded, not topic.getCommentCount().
            updateCommentCount(comments.size());
        }

        @Override
        public void onLikeToggled(boolean success, ApiResponse<Boolean> response) {
            // Only a change of this topic counts; a copy liked elsewhere has its count moved here.
            if (success && !isForAnotherTopic(response)) {
                boolean data = response.data;
                // The count moves only when the flag really changes. For example, liked=false with
                // a reply of true adds 1, while a reply of true on an already liked topic leaves
                // the count as it is.
                if (topic.isLikeFlag() != data) topic.setLikeCount(topic.getLikeCount() + (data ? 1 : -1));
                topic.setLikeFlag(data);
                refreshLikeCount(true);

                // Like names are reloaded from page 1, so the current user is added to or removed
                // from the list.
                loadLikes(1);
            }
        }

        @Override
        public void onCommentSent(boolean success, ApiResponse<Void> response) {
            if (isForAnotherTopic(response)) return;
            if (success) {
                // The local count goes up by one at once, and the list is then reloaded from the
                // top to show the new comment.
                topic.setCommentCount(topic.getCommentCount() + 1);
                updateCommentCount(topic.getCommentCount());
                loadComments(0);
            }      
        }

        @Override
        public void onCommentDeleted(boolean success, ApiResponse<Void> response) {
            if (isForAnotherTopic(response)) return;
            if (success) {
                ToastUtil.showToast(TopicDetailActivity.this, R.string.delete_success);
                // The local count goes down by one, and the row is removed without reloading the
                // list.
                topic.setCommentCount(topic.getCommentCount() - 1);
                updateCommentCount(topic.getCommentCount());
                // response.arg2 is passed as-is to the adapter to pick the row it removes.
                adapter.removeComment(response.arg2);
            }        
        }

        @Override
        public void onCommentShielded(boolean success, ApiResponse<Void> response) {
            if (isForAnotherTopic(response)) return;
            if (success) {
                ToastUtil.showToast(TopicDetailActivity.this, getString(R.string.shield_success));
                topic.setCommentCount(topic.getCommentCount() - 1);
                updateCommentCount(topic.getCommentCount());
                // Same steps as a delete: lower the count, then remove the row that arg2 picks.
                adapter.removeComment(response.arg2);
            }
        }

        @Override
        public void onTopicLoaded(boolean success, ApiResponse<TopicEn> response) {
            // Checked against topicId, not topic, because on the launchById path topic is still
            // null when this reply arrives.
            if (response.arg1 != topicId) return;
            // This local variable hides the field until it is assigned below.
            TopicEn topic = response.data;
            if (success && topic != null) {
                TopicDetailActivity.this.topic = topic;
                // Binds the header that initViews left empty, then sends the like and comment
                // requests that were skipped while topic was null.
                bindHeader(headerView);
                loadLikes(1);
                loadComments(0);

                DataNotifier manager = ((DataNotifier) appRuntime.getManager(3));
                manager.requestTopicGroup(topic.getTopicGroupId());
            }
        }

        @Override
        public void onAdminLoaded(boolean success, ApiResponse<TopicAdminInfo> response) {
            if (success) {
                // Admin ids are turned into strings and compared with the logged-in user's string
                // id; the first match makes the user a manager.
                final String uid = LoginUser.getInstance(TopicDetailActivity.this).user_id;
                List<TopicAdmin> admins = response.data.getAdminList();
                boolean isManager = false;
                if (admins != null) {
                    final int len = admins.size();
                    for (int i = 0; i < len; i++) {
                        if (String.valueOf(admins.get(i).userId).equals(uid)) {
                            isManager = true;
                            break;
                        }
                    }
                }
                // Stored on the topic so that showMoreMenu offers shield and stick, and passed to
                // the adapter for its rows.
                topic.setManager(isManager);
                setManagerMode(isManager);
            }
        }

        @Override
        public void onDeleteTopic(boolean success, ApiResponse<Void> response) {
            if (isForAnotherTopic(response)) return;
            if (success) {
                ToastUtil.showToast(TopicDetailActivity.this, R.string.commit_success);
                // The topic no longer exists for this screen, so the activity closes after the
                // toast.
                finish();
            } else {
                ToastUtil.showToast(TopicDetailActivity.this, R.string.commit_fail);
            }

        }

        @Override
        public void onReportTopic(boolean success, ApiResponse<Void> response) {
            if (isForAnotherTopic(response)) return;
            if (success) {
                ToastUtil.showToast(TopicDetailActivity.this, R.string.commit_success);
            } else {
                ToastUtil.showToast(TopicDetailActivity.this, R.string.commit_fail);
            }

        }

        @Override
        public void onShieldTopic(boolean success, ApiResponse<Void> response) {
            if (isForAnotherTopic(response)) return;
            if (success) {
                ToastUtil.showToast(TopicDetailActivity.this, R.string.commit_success);
                // Like a delete, a shielded topic closes the screen.
                finish();
            } else {
                ToastUtil.showToast(TopicDetailActivity.this, R.string.commit_fail);
            }
        }

        @Override
        public void onStickTopic(boolean success, ApiResponse<Boolean> response) {
            if (isForAnotherTopic(response)) return;
            if (success) {
                ToastUtil.showToast(TopicDetailActivity.this, R.string.commit_success);

                if (topic != null) {
                    // Keeps the flag current so the next showMoreMenu offers the opposite stick
                    // action.
                    topic.setStickFlag(response.data);
                }
            } else {
                // The failure toast is skipped when the reply's extras mark doneToast as true.
                if (!response.extras.getBoolean("doneToast")) {
                    ToastUtil.showToast(TopicDetailActivity.this, R.string.commit_fail);
                }
            }
        }
    };
    /**
     * All loaded like users in page order; onLikeUsersLoaded fills it and showLikeNames reads it.
     */
    ArrayList<TopicLikeUserEn> likers = new ArrayList<TopicLikeUserEn>();
    /**
     * Becomes true once the three-line layout in showLikeNames has to cut names off. Only that
     * pre-draw pass sets it, and no other code resets it, so later calls list every loaded name.
     */
    boolean likeExpanded = false;

    /**
     * hide=true keeps the load-more link hidden when every name is listed (onLikeUsersLoaded
     * passes lastPage here). The text is cleared and rebuilt each time.
     */
    private void showLikeNames(boolean hide) {
        setLikeNamesVisible(true);
        likeNamesView.setText("");
        // Formatted with the topic's like count, not with likers.size().
        final String countText = likeNamesView.getResources().getString(R.string.et_people, topic.getLikeCount());

        if (likeExpanded) {
            // 已经展开
            Drawable drawable = getResources().getDrawable(R.drawable.icon_like_done);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // The four characters are only a carrier: the ImageSpan draws the like icon over them.
            SpannableString spanString = new SpannableString("kimg");
            spanString.setSpan(imgSpan, 0, "kimg".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            likeNamesView.append(spanString);
            int size = likers.size();
            for (int i = 0; i < size; i++) {
                TopicLikeUserEn user = likers.get(i);

                final String name = " " + user.name + " ";
                final String id = "" + user.userId;
                MentionSpan mentionSpan = new MentionSpan(name, id);
                SpannableString childSpanString = new SpannableString(name);
                childSpanString.setSpan(mentionSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                likeNamesView.append(childSpanString);
                // A separator goes between names, never after the last one.
                if (i + 1 < size) {
                    likeNamesView.append("、");
                }
            }

            // When expanded, the link's visibility follows only hide.
            if (hide) {
                setLoadMoreVisible(false);
            } else {
                setLoadMoreVisible(true);
            }

            likeNamesView.append(countText);

        } else {
            // Until the view has been measured, its width is unknown, so the text is built in a
            // pre-draw listener.
            likeNamesView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // At width 0 the listener stays registered and tries again on the next frame.
                    if (likeNamesView.getWidth() > 0) {
                        likeExpanded = false;
                        TextPaint paint = likeNamesView.getPaint();
                        final int padL = likeNamesView.getPaddingLeft();
                        final int padR = likeNamesView.getPaddingRight();
                        final int fontSize = (int) paint.getTextSize();
                        // Widths are estimated as character count times font size, not measured
                        // from the actual glyphs.
                        final int countTextWidth = countText.length() * fontSize;

                        Drawable drawable = getResources().getDrawable(R.drawable.icon_like_done);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        SpannableString spanString = new SpannableString("kimg");
                        spanString.setSpan(imgSpan, 0, "kimg".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        likeNamesView.append(spanString);
                        // Room for three lines, minus the count text and the icon. For example, a
                        // width of 400 with 10 px padding on each side, 5 count characters at size
                        // 30 and a 40 px icon gives (380 * 3) - 150 - 40 = 950.
                        final int budget = (likeNamesView.getWidth() - padL - padR) * 3 - countTextWidth - drawable.getIntrinsicWidth();
                        // 此处为计算长度，多布局时请增加 *行数，此处为3
                        int length = 0;
                        int size = likers.size();
                        for (int i = 0; i < size; i++) {
                            // Names are added until the estimated length passes the budget; the
                            // names left out mark the list as cut off.
                            if (length > budget) {
                                // With the budget of 950 and five-character names costing 150 plus
                                // 30 for each separator, six names fit (900 is still within 950,
                                // then 1080). A seventh liker is then cut off here.
                                likeExpanded = true;
                                break;
                            } else {
                                if (i > 0) {
                                    likeNamesView.append("、");
                                }
                                TopicLikeUserEn user = likers.get(i);
                                final String name = " " + user.name + " ";
                                // The name's width is added after the check, so the last name that
                                // is appended can go past the budget.
                                length = length + name.length() * fontSize;
                                final String id = "" + user.userId;
                                MentionSpan mentionSpan = new MentionSpan(name, id);
                                SpannableString childSpanString = new SpannableString(name);
                                childSpanString.setSpan(mentionSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                likeNamesView.append(childSpanString);

                                if (i + 1 < size) {
                                    length = length + "、".length() * fontSize;
                                }
                            }
                        }

                        // The count text is appended only when names were cut off; when every name
                        // fits, no count is shown.
                        if (likeExpanded) {
                            likeNamesView.append(countText);
                        }

                        // The load-more link appears only when names were cut off, whatever the
                        // hide argument was.
                        setLoadMoreVisible(likeExpanded);

                        // Removed once the text has been built, so the build runs only once for
                        // each showLikeNames call.
                        likeNamesView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
    }

    /**
     * The spacer and the divider are shown or hidden together with the names, and views change
     * only when their state differs from the one asked for.
     */
    final void setLikeNamesVisible(boolean visible) {
        if (visible) {
            if (likeNamesView.getVisibility() != View.VISIBLE) {
                likeNamesView.setVisibility(View.VISIBLE);
                spaceView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (likeNamesView.getVisibility() != View.GONE) {
                likeNamesView.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Visibility is changed only when it differs from the state asked for.
     */
    final void setLoadMoreVisible(boolean visible) {
        if (visible) {
            if (loadMoreLikeView.getVisibility() != View.VISIBLE) {
                loadMoreLikeView.setVisibility(View.VISIBLE);
            }
        } else {
            if (loadMoreLikeView.getVisibility() != View.GONE) {
                loadMoreLikeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides or shows the tab and its divider together, and tells the adapter whether comments are
     * hidden.
     */
    private void setCommentTabHidden(boolean hidden) {
        commentTabView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        dividerView2.setVisibility(hidden ? View.GONE : View.VISIBLE);
        adapter.setCommentsHidden(hidden);
    }

    @Override
    public void onClick(View v) {
        // Comment and like wait until the topic has loaded.
        if (topic == null) {
            return;
        }
        // The avatar and the name both open the author's home page; the arrow opens the action
        // menu.
        switch (v.getId()) {
            case R.id.moment_detail_header:
            case R.id.moment_detail_name:
                HomePageActivity.start(this,  topic.getUserId() + "", topic.getAuthorName(), topic.getAuthorHeadUrl());
                break;
            case R.id.iv_arrow_down:
                showMoreMenu(v);
                break;
            case R.id.layout_comment:
                // 跳转到回复页面（适用于评论）
                WeiboReplyActivity.start(TopicDetailActivity.this, topic.getTopicId(), topic.getAuthorId() + "", 0, topic.getAuthorId() + "", topic.getAuthorName(), 5);
                break;
            case R.id.layout_like:
                // Only the request is sent here. The icon and count change in onLikeToggled after
                // the reply arrives.
                DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
                manager.toggleTopicLike(topic);
                break;
            case R.id.load_more_like:
                // Asks for the page after the last one requested. onLikeUsersLoaded then sets
                // likePage from the reply.
                likePage++;
                loadLikes(likePage);
                break;
            default:
                break;
        }
    }

    /**
     * The menu lists report for other users' topics; shield (others' topics only) and stick or
     * unstick for managers; and delete for the user's own topics. Each item leads to
     * confirmOperation with its code.
     */
    private void showMoreMenu(View view) {
        final LoginUser user = LoginUser.getInstance(TopicDetailActivity.this);
        // The logged-in user's id string is compared with the topic's user id turned into a
        // string.
        final boolean isSelf = user.user_id.equals(topic.getUserId() + "");
        final boolean manager = topic.isManager();
        final boolean stickFlag = topic.isStickFlag();
        final QuickAction quickAction = new QuickAction(TopicDetailActivity.this, view);
        quickAction.setAnimationType(4);
        quickAction.setVerticalOffset(5);
        quickAction.setContentBackground(R.drawable.icon_bg_dropdown);
        ActionItem tipOff = null;
        if (!isSelf) {
            tipOff = new ActionItem();
            tipOff.setTitle(getString(R.string.tip_off));
            tipOff.setTitleColor(getResources().getColor(R.color.color_g));
            tipOff.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    quickAction.dismiss();
                    confirmOperation(1);

                }
            });
            quickAction.addActionItem(tipOff);
        }

        if (manager) {
            ActionItem shield = null;
            if (!isSelf) {
                shield = new ActionItem();
                shield.setTitle(getString(R.string.shield));
                shield.setTitleColor(getResources().getColor(R.color.color_g));
                shield.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        quickAction.dismiss();
                        confirmOperation(2);
                    }
                });
                quickAction.addActionItem(shield);
            }

            final ActionItem top = new ActionItem();
            // The title depends on stickFlag as read when the menu was opened: a stuck topic
            // offers unstick.
            top.setTitle(stickFlag ? getString(R.string.cancel_top) : getString(R.string.top));
            top.setTitleColor(getResources().getColor(R.color.color_g));
            top.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    quickAction.dismiss();
                    if (!stickFlag) {
                        confirmOperation(3);
                    } else {
                        confirmOperation(4);
                    }
                }
            });
            quickAction.addActionItem(top);
        }
        ActionItem delete = null;
        if (isSelf) {
            delete = new ActionItem();
            delete.setTitle(getString(R.string.delete));
            delete.setTitleColor(getResources().getColor(R.color.color_g));
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    quickAction.dismiss();
                    confirmOperation(5);
                }
            });
            quickAction.addActionItem(delete);
        }

        // Shown anchored to the clicked arrow.
        quickAction.showOnAnchor();
    }

    /**
     * Codes: 1 report, 2 shield, 3 stick, 4 unstick, 5 delete. Any other code leaves the message
     * empty and does nothing on confirm.
     */
    private void confirmOperation(final int operation) {
        String msg = "";
        switch (operation) {
            case 1:
                msg = getString(R.string.is_opt, getString(R.string.tip_off));
                break;
            case 2:
                msg = getString(R.string.is_opt, getString(R.string.shield));
                break;
            case 3:
                msg = getString(R.string.is_opt, getString(R.string.top));
                break;
            case 4:
                msg = getString(R.string.is_opt, getString(R.string.cancel_top));
                break;
            case 5:
                msg = getString(R.string.is_opt, getString(R.string.delete));
                break;
            default:
                break;
        }

        // Nothing is sent until the user confirms. The listener's onReportTopic, onShieldTopic,
        // onStickTopic and onDeleteTopic show the result toasts.
        ConfirmDialog.show(TopicDetailActivity.this, getString(R.string.dlg_title), msg, getString(R.string.okay), new DialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                DataNotifier manager = (DataNotifier) appRuntime.getManager(3);
                switch (operation) {
                    case 1:
                        manager.reportTopic(topic.getTopicId());
                        break;
                    case 2:
                        manager.shieldTopic(topic.getTopicId());
                        break;
                    case 3:
                        manager.stickTopic(topic.getTopicId(), true);
                        break;
                    case 4:
                        manager.stickTopic(topic.getTopicId(), false);
                        break;
                    case 5:
                        manager.deleteTopic(topic.getTopicId());
                        break;
                    default:
                        break;
                }
            }
        }, getString(R.string.cancel), null);
    }

    /**
     * animate=true plays the like animation. The icon's enabled state always comes from
     * buttonStatus.
     */
    private void updateLikeButton(boolean likeFlag, boolean animate) {
        // The icon is swapped before the optional animation runs, so the animation plays on the
        // new image.
        int resId = likeFlag ? R.drawable.icon_like_done : R.drawable.icon_like_normal;
        likeIcon.setImageResource(resId);
        if (animate) {
            Animation anim = AnimationUtils.loadAnimation(likeIcon.getContext(), R.anim.like_done);
            likeIcon.startAnimation(anim);
        }
        likeIcon.setEnabled(buttonStatus);
        // The selected state of the like label follows the liked flag.
        likeText.setSelected(likeFlag);
    }

    @Override
    public void onRefresh() {
        // Resets paging so that the next like reply is treated as page 1 and replaces likers.
        // Comments restart from 0, which replaces the list.
        likePage = 1;
        // On the launchById path, a refresh asks for the topic again if it has still not loaded.
        loadTopicIfNeeded();
        loadLikes(likePage);
        loadComments(0);
    }

    @Override
    public void onLoadMore() {
        // Pages by the id of the last loaded comment rather than by a page number.
        loadComments(comments.get(comments.size() - 1).getCommentId());
    }

    @Override
    public void onStartPullDown() {
        // Delegated to the list view when a pull-down begins.
        listView.calculateTime();
    }
}
