/*
 * Shows a recorded session's question-and-answer history as a pull-to-refresh list backed by
 * mQAMsgList, paged through VodPlayerWrapper.getQaHistory. Requests come from onVodObject,
 * onRefresh or onLoadMore. onQa posts each result to the UI handler, replacing the list for page 1
 * and appending otherwise, then sets load-more from hasMore and takes the reported offset as the
 * current page. Each row shows either a question panel or an answer panel, depending on whether
 * the entry has an answer.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.lib.thread.ThreadPool;
import com.gensee.R;
import com.gensee.entity.QAMsg;
import com.gensee.util.TimeUtil;
import com.gensee.utils.StringUtil;
import com.gensee.wrap.VodPlayerWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播文字问答
 *
 */
public class GsVodQaView extends GsVodAbsView implements
        VodPlayerWrapper.OnQaHistoryListener {
    /**
     * Current page. onQa's posted update reads it to decide between replacing (1) and appending,
     * then sets it to the reported offset; load-more requests the page after it.
     */
    int index = 1;

    List<QAMsg> mQAMsgList;
    VodQaAdapter mAdapter;
    private String vodId;
    private VodPlayerWrapper mPlayer;

    public GsVodQaView(Context context) {
        super(context);
    }

    public GsVodQaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GsVodQaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        // Assigned here because initView runs inside the superclass constructor, before field
        // initializers, so these fields must keep having none.
        mQAMsgList = new ArrayList<QAMsg>();
        mAdapter = new VodQaAdapter();
    }

    @Override
    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onRefresh() {
        index = 1;
        load(index);
    }

    @Override
    public void onLoadMore() {
        // With no player a pull-up sends nothing and the page stays as it was.
        if (mPlayer != null) {
            index++;
            load(index);
        }
    }

    /**
     * Dereferences mPlayer, so setPlayer must precede onRefresh and onVodObject; vodId is null
     * until onVodObject stores it.
     */
    private void load(int page) {
        mPlayer.getQaHistory(vodId, page);
    }

    class VodQaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mQAMsgList != null ? mQAMsgList.size() : 0;
        }

        @Override
        public QAMsg getItem(int position) {
            return mQAMsgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QaViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gs_qa_item_layout, parent, false);
                holder = new QaViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (QaViewHolder) convertView.getTag();
            }

            QAMsg qaMsg = getItem(position);
            // A null entry binds nothing, leaving the row as inflated or as last bound.
            if (qaMsg != null) {
                String answer = qaMsg.getAnswer();
                // An empty answer shows only the question panel, a non-empty one only the answer
                // panel. Both visibilities are set in each branch because a recycled row may carry
                // the other panel's state.
                if (StringUtil.isEmpty(answer)) {
                    holder.relQuestionView.setVisibility(View.VISIBLE);
                    holder.relAnswerView.setVisibility(View.GONE);
                    holder.txtQContent.setRichText(qaMsg.getQuestion());
                    // The viewer's own question is labelled with qa_me instead of the asker's
                    // name.
                    if (isMe(qaMsg.getQuestOwnerId())) {
                        holder.txtQUser.setText(R.string.qa_me);
                    } else {
                        holder.txtQUser.setText(qaMsg.getQuestOwnerName());
                    }
                    long timestamp = qaMsg.getQuestTimgstamp();
                    // A non-positive time blanks the field. Otherwise the value is scaled by 1000
                    // before formatting, unlike in the chat view: 1500000000 becomes
                    // 1500000000000. substring(11) then drops the first 11 characters, so the
                    // formatted string must be at least that long.
                    if (timestamp > 0) {
                        String cTime = TimeUtil.timeToNow(timestamp * 1000);
                        holder.txtQTime.setText(cTime.substring(11));
                    } else {
                        holder.txtQTime.setText("");
                    }

                } else {
                    holder.relQuestionView.setVisibility(View.GONE);
                    holder.relAnswerView.setVisibility(View.VISIBLE);
                    holder.txtAContent.setRichText(answer);
                    // The answer panel names the answerer and whom the answer is addressed to:
                    // reply_me when the viewer asked the question, otherwise the asker's name.
                    holder.txtAUser.setText(qaMsg.getAnswerOwner());
                    if (isMe(qaMsg.getQuestOwnerId())) {
                        holder.txtToQUser.setText(R.string.reply_me);
                    } else {
                        holder.txtToQUser.setText(qaMsg.getQuestOwnerName());
                    }
                    // Answer time follows the question-time rules: a non-positive value blanks the
                    // field, otherwise it is scaled by 1000 and cut from index 11.
                    long timestamp = qaMsg.getAnswerTimestamp();
                    if (timestamp > 0) {
                        String cTime = TimeUtil.timeToNow(timestamp * 1000);
                        holder.txtATime.setText(cTime.substring(11));
                    } else {
                        holder.txtATime.setText("");
                    }
                }
            }

            return convertView;
        }

    }

    class QaViewHolder {
        View relQuestionView;
        MyTextViewEx txtQContent;
        TextView txtQUser;
        TextView txtQTime;

        View relAnswerView;
        MyTextViewEx txtAContent;
        TextView txtToQUser;
        TextView txtAUser;
        TextView txtATime;

        /**
         * Looks up all nine views once per inflated row; getView reuses them through the row's
         * tag.
         */
        QaViewHolder(View convertView) {
            txtQContent = (MyTextViewEx) convertView.findViewById(R.id.txtQContent);
            txtAContent = (MyTextViewEx) convertView.findViewById(R.id.txtAContent);
            txtQUser = (TextView) convertView.findViewById(R.id.txtQUser);
            txtAUser = (TextView) convertView.findViewById(R.id.txtAUser);
            txtQTime = (TextView) convertView.findViewById(R.id.txtQTime);
            txtATime = (TextView) convertView.findViewById(R.id.txtAime);
            relAnswerView = convertView.findViewById(R.id.relAnswer);
            relQuestionView = convertView.findViewById(R.id.relQuestion);
            txtToQUser = (TextView) convertView.findViewById(R.id.txtToQ);
        }
    }

    @Override
    public void onQa(String vodId, final List<QAMsg> qaMsgs, final int offset,
                     final boolean hasMore) {
        ThreadPool.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // index still holds the requested page, so a page-1 answer clears the previous
                // entries and later pages append.
                if (index == 1) {
                    mQAMsgList.clear();
                }

                if (qaMsgs != null && !qaMsgs.isEmpty()) {
                    mQAMsgList.addAll(qaMsgs);
                }
                mAdapter.notifyDataSetChanged();
                mListView.setPullLoadEnable(hasMore);
                // Example: load-more raises index from 1 to 2 and requests page 2; this answer
                // appends, and index becomes whatever offset the player returned.
                index = offset;

            }
        });

        // Queued after the update, ending both pull indicators.
        stopRefreshAndLoad();
    }

    /**
     * 设置播放器
     *
     * @param player
     */
    @Override
    public void setPlayer(VodPlayerWrapper player) {
        mPlayer = player;
    }

    @Override
    public void onVodErr(int errCode) {
        // An error only stops the indicators; entries and page counter are unchanged.
        stopRefreshAndLoad();
    }

    @Override
    public void onVodObject(String id) {
        // A new recording restarts at page 1, so its first answer replaces the previous entries.
        vodId = id;
        index = 1;
        load(index);
    }

}
