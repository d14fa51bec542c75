/*
 * Shows messages and notices in one XListView, swapping its adapter when the tab changes. Each tab
 * keeps its own list and next-page number. load sends requests to the contact manager, and the
 * replies come back through listener. onPageLoaded merges each page into its list, then updates
 * the pull-to-load switch and the empty view for the visible tab. Read marks also come back
 * through listener and are copied onto the loaded messages.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.common.widget.ConfirmDialog;
import com.jalvidor.base.common.widget.TitlebarClickListener;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.Announcement;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's messages (tab 0) and the notices (tab 1), 20 a page. Opening a message marks it read;
 * the title bar's right text marks them all read. A notice opens its detail page.
 */
public class MessageNoticeActivity extends TitlebarActivity {

    /**
     * These values double as the "show_type" extra, and showTab treats any value other than
     * TAB_NOTICE as the message tab.
     */
    static final int TAB_MESSAGE = 0;
    static final int TAB_NOTICE = 1;
    /**
     * A page shorter than this is taken as the last one, which turns pull-to-load off.
     */
    static final int PAGE_SIZE = 20;

    public static void start(Context context, int showType) {
        Intent intent = new Intent(context, MessageNoticeActivity.class);
        intent.putExtra("show_type", showType);
        context.startActivity(intent);
    }

    /**
     * The tab on screen, set only by showTab, which decides where refresh, load-more and replies
     * for the visible tab go.
     */
    int showType;
    /** The page each tab asks for next, from 1. */
    int messagePage = 1;
    /**
     * Set from the reply's own index, so after page 2 of notices arrives this holds 3.
     */
    int noticePage = 1;
    /**
     * Filled by onPageLoaded: a reply for page 1 replaces the contents, and later pages are
     * appended.
     */
    final List<HomeMessageEn> messages = new ArrayList<>();
    final List<Announcement> notices = new ArrayList<>();
    XListView listView;
    /** Shown over an empty list; it lets touches through, so the list can still be pulled. */
    View emptyView;
    TextView messageTab;
    TextView noticeTab;
    MessageAdapter messageAdapter;
    NoticeAdapter noticeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notice);
        setTitle(R.string.message_notice_title);
        appRuntime.addObserver(listener);
        listView = (XListView) findViewById(R.id.lv_message_notice);
        emptyView = findViewById(R.id.tv_message_notice_empty);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts the visible tab at page 1.
                load(1);
            }

            @Override
            public void onLoadMore() {
                // After a successful page the counter already points past it, so once messages
                // page 1 has loaded this asks for page 2.
                load(showType == TAB_NOTICE ? noticePage : messagePage);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the list view rather than from one of the lists, and its
                // type picks the action.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof HomeMessageEn) {
                    openMessage((HomeMessageEn) item);
                } else if (item instanceof Announcement) {
                    NoticeDetailWebActivity.launcher(MessageNoticeActivity.this, ((Announcement) item).id);
                }
            }
        });
        messageAdapter = new MessageAdapter(messages);
        noticeAdapter = new NoticeAdapter(notices);
        messageTab = (TextView) findViewById(R.id.tv_tab_message);
        noticeTab = (TextView) findViewById(R.id.tv_tab_notice);
        messageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(TAB_MESSAGE);
            }
        });
        noticeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(TAB_NOTICE);
            }
        });
        // Slot 2 of the title bar shows text. Its click marks every message read, and the result
        // arrives in onMessagesRead.
        setTitlebarShowTextOrDrawable(2, SHOW_TEXT);
        setTitlebarText(2, R.string.message_read_all);
        setTitlebarClickListener(2, new TitlebarClickListener() {
            @Override
            public boolean onTitlebarClick(View v) {
                contactManager().markAllRead();
                return true;
            }
        });
        // A missing extra opens the message tab.
        showTab(getIntent().getIntExtra("show_type", TAB_MESSAGE));
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(listener);
        super.onDestroy();
    }

    ContactManager contactManager() {
        return (ContactManager) appRuntime.getManager(1);
    }

    void showTab(int type) {
        // Normalizes the tab so that only TAB_NOTICE selects notices.
        showType = type == TAB_NOTICE ? TAB_NOTICE : TAB_MESSAGE;
        messageTab.setSelected(showType == TAB_MESSAGE);
        noticeTab.setSelected(showType == TAB_NOTICE);
        // Marking all read applies only to messages, so the right-hand text is hidden on the
        // notice tab.
        setTitlebarVisibility(2, showType == TAB_MESSAGE ? View.VISIBLE : View.GONE);
        listView.setAdapter(showType == TAB_NOTICE ? noticeAdapter : messageAdapter);
        int size = showType == TAB_NOTICE ? notices.size() : messages.size();
        // Load-more is on only for a positive multiple of 20. For example, 40 loaded items leave
        // it on, while 35 mean the last page was short.
        listView.setPullLoadEnable(size > 0 && size % PAGE_SIZE == 0);
        emptyView.setVisibility(View.GONE);
        // An empty tab fetches its first page, and switching back to a tab that already holds
        // items fetches nothing.
        if (size == 0) {
            load(1);
        }
    }

    void load(int page) {
        if (showType == TAB_NOTICE) {
            contactManager().requestAnnouncements(page);
        } else {
            // The message reply carries no page number, so the page is stored before the request.
            messagePage = page;
            contactManager().requestMessages(page);
        }
    }

    void openMessage(HomeMessageEn message) {
        // Only unread messages are sent to be marked read. The dialog opens either way, and the
        // bold title changes once onMessagesRead reports success.
        if (!message.is_read) {
            contactManager().markRead(Collections.singletonList(message));
        }
        ConfirmDialog.show(this, message.title, message.content, getString(R.string.message_ok));
    }

    /**
     * The message reply does not say which page it answers, so messagePage holds the one asked for.
     */
    private final ContactDataListener listener = new ContactDataListener() {
        @Override
        public void onMessagesLoaded(boolean success, List<HomeMessageEn> list) {
            // messagePage is read before it is increased, so a reply to page 1 clears the list
            // before it goes on to 2.
            onPageLoaded(success, messages, list, messagePage, TAB_MESSAGE);
            if (success && list != null) {
                messagePage++;
            }
        }

        @Override
        public void onAnnouncementsLoaded(boolean success, int index, List<Announcement> list) {
            onPageLoaded(success, notices, list, index, TAB_NOTICE);
            if (success && list != null) {
                noticePage = index + 1;
            }
        }

        @Override
        public void onMessagesRead(boolean success, List<HomeMessageEn> read) {
            if (!success) {
                return;
            }
            // A null read list marks every loaded message read. Otherwise each message is marked
            // only when its id appears in the list.
            for (HomeMessageEn message : messages) {
                if (read == null) {
                    message.is_read = true;
                } else {
                    for (HomeMessageEn r : read) {
                        if (r.id == message.id) {
                            message.is_read = true;
                        }
                    }
                }
            }
            messageAdapter.notifyDataSetChanged();
        }
    };

    <T> void onPageLoaded(boolean success, List<T> items, List<T> page, int index, int tab) {
        // The spinner is stopped only when the reply is for the tab on screen, and on failure as
        // well, before the check below.
        if (tab == showType) {
            listView.stopLoad();
        }
        if (!success || page == null) {
            ToastUtil.showToast(this, R.string.message_load_failed);
            return;
        }
        // Page 1 replaces the list, which covers both the first load and a refresh.
        if (index == 1) {
            items.clear();
        }
        items.addAll(page);
        if (tab == showType) {
            // A full page keeps load-more on: 20 items leave it on, 13 turn it off.
            listView.setPullLoadEnable(page.size() >= PAGE_SIZE);
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Both adapters are notified because the reply may belong to the tab that is not showing.
        messageAdapter.notifyDataSetChanged();
        noticeAdapter.notifyDataSetChanged();
    }

    static class MessageAdapter extends CommonAdapter<HomeMessageEn> {
        MessageAdapter(List<HomeMessageEn> list) {
            super(list);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_message_notice;
        }

        @Override
        protected void convert(ViewHolder holder, HomeMessageEn item, int position) {
            TextView title = holder.getTextView(R.id.tv_message_title);
            title.setText(item.title);
            // Unread messages have a bold title and a visible dot, and the dot keeps its space
            // once it is hidden.
            title.setTypeface(null, item.is_read ? Typeface.NORMAL : Typeface.BOLD);
            holder.getTextView(R.id.tv_message_content).setText(item.content);
            holder.getTextView(R.id.tv_message_time).setText(item.create_time);
            holder.getView(R.id.iv_message_unread).setVisibility(item.is_read ? View.INVISIBLE : View.VISIBLE);
        }
    }

    static class NoticeAdapter extends CommonAdapter<Announcement> {
        NoticeAdapter(List<Announcement> list) {
            super(list);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_message_notice;
        }

        @Override
        protected void convert(ViewHolder holder, Announcement item, int position) {
            holder.getTextView(R.id.tv_message_title).setText(item.title);
            // Notices have no content, so the content line of the shared row layout is set blank.
            holder.getTextView(R.id.tv_message_content).setText(null);
            holder.getTextView(R.id.tv_message_time).setText(item.publish_time);
            holder.getView(R.id.iv_message_unread).setVisibility(View.INVISIBLE);
        }
    }
}
