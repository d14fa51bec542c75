/*
 * Shows a recorded session's chat history as a pull-to-refresh list backed by mChatMsgList.
 * onVodObject, onRefresh and onLoadMore request a page through VodPlayerWrapper.getChatHistory.
 * The player answers in onChat, which on the UI handler replaces the list for page 1 or appends,
 * sets load-more from hasMore and adopts the returned offset as the current page.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.lib.thread.ThreadPool;
import com.gensee.R;
import com.gensee.entity.ChatMsg;
import com.gensee.util.TimeUtil;
import com.gensee.wrap.VodPlayerWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播文字对话
 *
 */
public class GsVodChatView extends GsVodAbsView implements
        VodPlayerWrapper.OnChatHistoryListener {

    /**
     * Current page. onChat's posted update reads it to choose between replacing (1) and appending,
     * then overwrites it with the reported offset; load-more asks for the page after it.
     */
    int index = 1;

    List<ChatMsg> mChatMsgList;
    VodChatAdapter mAdapter;
    private String vodId;
    private VodPlayerWrapper mPlayer;

    public GsVodChatView(Context context) {
        super(context);
    }

    public GsVodChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GsVodChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        // Both fields are assigned here because initView runs during the superclass constructor,
        // so they must keep having no field initializer.
        mChatMsgList = new ArrayList<ChatMsg>();
        mAdapter = new VodChatAdapter();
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
        // Without a player a pull-up sends no request and leaves the page unchanged.
        if (mPlayer != null) {
            index++;
            load(index);
        }
    }

    /**
     * Dereferences mPlayer, so setPlayer must come before onRefresh or onVodObject; vodId stays
     * null until onVodObject.
     */
    private void load(int page) {
        mPlayer.getChatHistory(vodId, page);
    }

    class VodChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mChatMsgList != null ? mChatMsgList.size() : 0;
        }

        @Override
        public ChatMsg getItem(int position) {
            return mChatMsgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_listitem_layout, parent, false);
                holder = new ChatViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChatViewHolder) convertView.getTag();
            }

            ChatMsg chatMsg = getItem(position);


            // Only the lowest role bit picks the style: role 3 gives 1 and the icon_a/msg_f look;
            // role 2 gives 0 and icon_q/color_a.
            int accountType = chatMsg.getSenderRole() & 1;
            if (accountType == 1) {
                holder.mImageTag.setImageResource(R.drawable.icon_a);
                holder.mTextUser.setTextColor(parent.getContext().getResources().getColor(R.color.msg_f));
            } else {
                holder.mImageTag.setImageResource(R.drawable.icon_q);
                holder.mTextUser.setTextColor(parent.getContext().getResources().getColor(R.color.color_a));
            }
            long timestamp = chatMsg.getTimeStamp();
            // A non-positive time blanks the field, which also clears text left on a recycled row.
            // Otherwise substring(11) keeps timeToNow's string from its twelfth character, so that
            // string must be at least 11 characters long. The value is passed unscaled, unlike in
            // the Q&A view.
            if (timestamp > 0) {
                String cTime = TimeUtil.timeToNow(timestamp);
                holder.mTextTime.setText(cTime.substring(11));
            } else {
                holder.mTextTime.setText("");
            }
            holder.mTextContent.setRichText(chatMsg.getRichText());
            // The viewer's own messages show the reply_me string instead of the sender name.
            if (isMe(chatMsg.getSenderId())) {
                holder.mTextUser.setText(R.string.reply_me);
            } else {
                holder.mTextUser.setText(chatMsg.getSender());
            }

            return convertView;
        }

    }

    class ChatViewHolder {
        ImageView mImageTag;
        TextView mTextUser;
        TextView mTextTime;
        MyTextViewEx mTextContent;

        ChatViewHolder(View convertView) {
            mImageTag = (ImageView) convertView.findViewById(R.id.iv_tag);
            mTextUser = (TextView) convertView.findViewById(R.id.txtUser);
            mTextTime = (TextView) convertView.findViewById(R.id.txtTime);
            mTextContent = (MyTextViewEx) convertView.findViewById(R.id.txtContent);
        }
    }

    @Override
    public void onChat(String vodId, final List<ChatMsg> docChatMsgs,
                       final int offset, final boolean hasMore) {
        ThreadPool.getUIHandler().post(new com.jalvidor.lib.thread.Runnable() {
            @Override
            public void run() {
                // index still holds the requested page here, so a page-1 answer replaces the list
                // and later pages append.
                if (index == 1) {
                    mChatMsgList.clear();
                }

                if (docChatMsgs != null && !docChatMsgs.isEmpty()) {
                    mChatMsgList.addAll(docChatMsgs);
                }
                mAdapter.notifyDataSetChanged();
                mListView.setPullLoadEnable(hasMore);
                // Example: refresh sets index 1; the answer clears, fills and sets index to the
                // offset, say 1; load-more then asks for page 2.
                index = offset;
            }
        });

        // Queued after the update above, ending both the refresh and load-more indicators.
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
        // An error only ends the pull indicators; the list and page counter stay as they were.
        stopRefreshAndLoad();
    }

    @Override
    public void onVodObject(String id) {
        // A new recording restarts at page 1, so its first answer replaces the previous messages.
        vodId = id;
        index = 1;
        load(index);
    }


}
