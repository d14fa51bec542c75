/*
 * Shows one question above a pull-to-refresh list of its answers, and keeps both in step through
 * the app-wide AnswerCallback observer. onRefresh asks the data manager for the question and for
 * answer page 1, and onLoadMore asks for the next page. Replies arrive in callback, which drops
 * anything about another question, updates the fields and redraws. Comments live in a map keyed by
 * answer id and are drawn inside each answer row by bindAnswer. The problem field must be set from
 * the intent or from saved state before onCreate binds the header, and whatever it holds at finish
 * goes back to the caller.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.aq.R;
import com.jalvidor.base.api.AnswerCallback;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.common.entity.AnswerAction;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.common.widget.ContentTextHelper;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGCommentEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.lg.entity.LearningRecord;
import com.jalvidor.lib.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A question with its answers, 20 a page, and each answer's comments on demand. From here the
 * user answers, replies to an answer or a comment, invites people and sees who was invited. The
 * question goes back to the caller under "data_result" (request 12345), so lists can update its
 * counts.
 */
public class QaDetailActivity extends TitlebarActivity implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * Request code used by launch; finish always answers it with RESULT_OK and the current
     * problem, so a caller can match it in onActivityResult.
     */
    public static final int REQUEST_CODE = 12345;
    /**
     * Passed to InvitePersonActivity as its request code.
     */
    private static final int REQUEST_INVITE = 4;

    /**
     * Replaced wholesale when a fresh copy of the same question arrives, and its answer count is
     * bumped locally when an answer is posted.
     */
    private LGProblemEn problem;
    private XListView listView;
    private View header;
    /**
     * The adapter reads this list directly, so it is changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    private final ArrayList<LGAnswerEn> answers = new ArrayList<>();
    /**
     * Loaded comments per answer id. A missing key means the comments were never asked for, and
     * the row shows the show-comments button; a present key, even with an empty list, hides that
     * button.
     */
    private final HashMap<Long, List<LGCommentEn>> comments = new HashMap<>();
    private CommonAdapter<LGAnswerEn> adapter;
    /**
     * Last answer page that loaded successfully. It starts at 1 and moves only on a successful
     * load, so a failed load-more asks for the same next page again.
     */
    private int page = 1;

    public static void launch(Activity activity, LGProblemEn problem) {
        Intent intent = new Intent(activity, QaDetailActivity.class);
        intent.putExtra("problem", problem);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_detail);
        setTitle(R.string.title_qa_detail);
        // Registered before the first requests in onRefresh so their replies cannot be missed;
        // removed again in onDestroy.
        appRuntime.addObserver(callback);
        listView = (XListView) findViewById(R.id.listview);
        // Inflated against the list view without attaching, so it gets list layout params, and
        // then added as the list header.
        header = LayoutInflater.from(this).inflate(R.layout.qa_detail_header, listView, false);
        listView.addHeaderView(header);
        header.findViewById(R.id.tv_invite).setOnClickListener(this);
        header.findViewById(R.id.tv_invitees).setOnClickListener(this);
        findViewById(R.id.btn_answer).setOnClickListener(this);
        adapter = new CommonAdapter<LGAnswerEn>(answers) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_qa_answer;
            }

            @Override
            protected void convert(ViewHolder holder, LGAnswerEn item, int position) {
                bindAnswer(holder, item);
            }
        };
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more starts disabled; the answer callback reports through onLoadComplete whether
        // the page just loaded was the last one.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The header is drawn from the passed question at once, and the progress stays up until
        // the first answer reply for this question arrives.
        bindHeader();
        showProgress();
        onRefresh();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        problem = intent.getParcelableExtra("problem");
    }

    @Override
    protected void onSaveData(Bundle outState) {
        super.onSaveData(outState);
        outState.putParcelable("problem", problem);
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        super.onRestoreData(savedInstanceState);
        problem = savedInstanceState.getParcelable("problem");
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(callback);
        super.onDestroy();
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("data_result", problem);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private DataNotifier manager() {
        return (DataNotifier) appRuntime.getManager(3);
    }

    @Override
    public void onRefresh() {
        // Two separate requests: the question comes back through onProblemViewed and the answers
        // through onAnswerListLoaded, in either order.
        manager().requestQuestion(problem.getId());
        manager().requestAnswers(problem.getId(), 1);
    }

    @Override
    public void onLoadMore() {
        // Asks for page + 1, while page itself advances only when the reply arrives; for example,
        // after page 2 has loaded, this requests page 3.
        manager().requestAnswers(problem.getId(), page + 1);
    }

    private void bindHeader() {
        // Redraws every header field from problem, so it is called again whenever problem is
        // replaced or its answer count changes.
        setImage(header, R.id.iv_author, problem.author_header_url);
        ((TextView) header.findViewById(R.id.tv_author)).setText(problem.author_name);
        ((TextView) header.findViewById(R.id.tv_org)).setText(problem.author_org);
        ((TextView) header.findViewById(R.id.tv_content)).setText(ContentTextHelper.buildText(this, problem.getContent(), true, false, false, true));
        ((TextView) header.findViewById(R.id.tv_content)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) header.findViewById(R.id.tv_counts)).setText(getString(R.string.qa_counts,
                NumberUtils.format(problem.answer_cnt), NumberUtils.format(problem.view_cnt)));
        setImages((NineGridlayout) header.findViewById(R.id.layout_images), problem.attachments);
    }

    /**
     * Shared by the header and by the answer rows. Null or empty photos hide the grid; otherwise
     * each file path goes through ImageUrlHelper and the grid is made visible again, which a
     * recycled row hidden for an earlier answer needs.
     */
    private static void setImages(NineGridlayout layout, List<UploadPhoto> photos) {
        if (photos == null || photos.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        for (UploadPhoto photo : photos) {
            urls.add(ImageUrlHelper.getImageUrl(photo.filepath));
        }
        layout.setVisibility(View.VISIBLE);
        layout.setResourceList(urls);
    }

    private void bindAnswer(ViewHolder holder, final LGAnswerEn answer) {
        setImage(holder.getConvertView(), R.id.iv_author, answer.getHeaderUrl());
        holder.getTextView(R.id.tv_author).setText(answer.getPostAuthorName());
        holder.getTextView(R.id.tv_org).setText(answer.getDepartment());
        holder.getTextView(R.id.tv_content).setText(answer.getPostMessage());
        setImages((NineGridlayout) holder.getView(R.id.layout_images), answer.getPostAttachments());
        holder.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replies to the answer itself: 0 stands in the comment-id position, and the
                // answer's author is the one replied to.
                QaReplyActivity.launch(QaDetailActivity.this, problem.getId(), answer.getPid(), 0, answer.getPostAuthorID(),
                        answer.getPostAuthorName());
            }
        });
        TextView showComments = holder.getTextView(R.id.tv_show_comments);
        LinearLayout commentLayout = (LinearLayout) holder.getView(R.id.layout_comments);
        // Row views are reused, so the comment rows of the previous answer are removed before this
        // answer's rows are added.
        commentLayout.removeAllViews();
        final List<LGCommentEn> list = comments.get(answer.getPid());
        // The button shows only while this answer's comments have never been loaded; after a load
        // it stays hidden even if the list is empty.
        showComments.setVisibility(list == null ? View.VISIBLE : View.GONE);
        showComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result lands in onCommentListLoaded, whose redraw replaces the button with
                // comment rows.
                manager().requestAnswerComments(answer.getPid(), 0);
            }
        });
        if (list != null) {
            for (final LGCommentEn comment : list) {
                TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.item_qa_comment, commentLayout, false);
                // The row text is the author, an optional reply-to part and a full-width colon
                // before the content. For example, author A with no reply user and content hi
                // gives "A：hi"; with reply user B it gives "A ", then reply_to formatted with B,
                // then "：hi".
                String text = comment.author_name + (TextUtils.isEmpty(comment.reply_user_name) ? ""
                        : " " + getString(R.string.reply_to, comment.reply_user_name)) + "：" + comment.content;
                row.setText(text);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a comment replies to that comment, passing its id and its author
                        // as the one replied to.
                        QaReplyActivity.launch(QaDetailActivity.this, problem.getId(), answer.getPid(), comment.id,
                                comment.author_id, comment.author_name);
                    }
                });
                commentLayout.addView(row);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One handler serves the answer button and the two header links, which are told apart by
        // view id.
        if (id == R.id.btn_answer) {
            AddAnswerActivity.launch(this, problem);
        } else if (id == R.id.tv_invite) {
            InvitePersonActivity.start(this, REQUEST_INVITE, 2, null, problem);
        } else if (id == R.id.tv_invitees) {
            InviteListActivity.start(this, problem.getId());
        }
    }

    /**
     * The observer receives replies meant for any screen, so each method checks that a reply
     * belongs here before touching state.
     */
    private final AnswerCallback callback = new AnswerCallback() {
        @Override
        public void onProblemViewed(boolean success, long questionId, LGProblemEn result) {
            // Only a successful reply for this question replaces problem; since finish returns
            // problem, the caller then gets the fresh counts.
            if (success && result != null && questionId == problem.getId()) {
                problem = result;
                bindHeader();
            }
        }

        @Override
        public void onAnswerListLoaded(boolean success, long questionId, int index, ArrayList<LGAnswerEn> items) {
            // Replies for other questions are ignored and leave the progress showing.
            if (questionId != problem.getId()) {
                return;
            }
            // Once this question's reply arrives, the progress is dismissed on success and on
            // failure alike.
            dismissProgress();
            if (success && items != null) {
                page = index;
                // Page 1, from a refresh or from the reload after posting, replaces the list and
                // drops all loaded comments, so every answer returns to its show-comments button.
                if (index <= 1) {
                    answers.clear();
                    comments.clear();
                }
                answers.addAll(items);
                adapter.notifyDataSetChanged();
                // Passes true when the page holds fewer than 20 rows, which marks the last page:
                // 20 rows gives false and 7 rows gives true.
                listView.onLoadComplete(items.size() < 20);
            } else {
                listView.stopLoad();
            }
        }

        @Override
        public void onCommentListLoaded(boolean success, long answerId, ArrayList<LGCommentEn> items) {
            if (success && items != null) {
                // Keyed by answer id only, with no question check; an id that is not among the
                // current answers is stored but never drawn.
                comments.put(answerId, items);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onAnswerSubmitted(boolean success, LGAnswerEn result, AnswerAction answerAction) {
            // Matched by the answer's question id. The count goes up by one locally, and page 1 is
            // reloaded so the new answer appears; that reload also clears the comment map.
            if (result != null && result.getQuestion_id() == problem.getId()) {
                problem.answer_cnt++;
                bindHeader();
                manager().requestAnswers(problem.getId(), 1);
            }
        }

        @Override
        public void onReplyCommitted(boolean success, LearningRecord record, BlogCommentResultEn comment) {
            // Only answers whose comments are already open are reloaded; collapsed answers stay
            // collapsed until the user asks for them.
            if (success && record != null && comments.containsKey(record.getQa_answer_id())) {
                manager().requestAnswerComments(record.getQa_answer_id(), 0);
            }
        }
    };

    /** Sets a Fresco image view from a possibly relative url; an empty url leaves the placeholder. */
    private static void setImage(View root, int id, String url) {
        if (!TextUtils.isEmpty(url)) {
            ((SimpleDraweeView) root.findViewById(id)).setImageURI(ImageUrlHelper.getImageUrl(url));
        }
    }
}
