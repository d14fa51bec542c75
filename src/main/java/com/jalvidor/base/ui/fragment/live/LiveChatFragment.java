/*
 * Keeps the viewer's own sent messages in a list and shows them through an ArrayAdapter over that
 * same list. sendMessage gets the player from the host, which must implement LiveControlListener
 * and return a PlayerWrapper, and passes the text to send. The player's callback is moved onto the
 * UI thread. A successful send appends the text and scrolls to it, and a failure shows a toast.
 * Subclasses override only send to route the text to a different player call.
 */
package com.jalvidor.base.ui.fragment.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gensee.taskret.OnTaskRet;
import com.gensee.wrap.PlayerWrapper;
import com.jalvidor.aq.R;
import com.jalvidor.base.ui.fragment.BaseFragment;
import com.jalvidor.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The public chat of a live class: what the viewer sent, sent through the player from the input
 * bar. LiveQaFragment sends questions the same way.
 */
public class LiveChatFragment extends BaseFragment {

    /**
     * The adapter wraps this list directly, so adding to it and calling notifyDataSetChanged is
     * how a row appears. A recreated view builds a new adapter over the same list, so earlier
     * messages show again.
     */
    private final List<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_messages, container, false);
        listView = (ListView) root.findViewById(R.id.lv_messages);
        // The empty view shows while the list holds no messages.
        listView.setEmptyView(root.findViewById(R.id.tv_empty));
        adapter = new ArrayAdapter<>(getActivity(), R.layout.item_live_message, messages);
        listView.setAdapter(adapter);
        return root;
    }

    /** The input bar of this tab was touched: the newest message comes into view. */
    public void onPanelSelected() {
        // Scrolls to the last index, so with 5 messages it selects position 4. It does nothing
        // before the view exists or while there are no messages.
        if (listView != null && !messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    public boolean isInputEnabled() {
        return true;
    }

    public void sendMessage(final String text) {
        // The activity is captured now because the reply arrives later, when the fragment may no
        // longer be attached.
        final Activity activity = getActivity();
        PlayerWrapper player = (PlayerWrapper) ((LiveControlListener) activity).getPlayer();
        send(player, text, new OnTaskRet() {
            @Override
            public void onTaskRet(final boolean result, int code, String detail) {
                // List and view changes are posted to the UI thread, because the callback is not
                // assumed to run there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a successful send is recorded, with the text formatted through
                        // live_message_me.
                        if (!result) {
                            ToastUtil.showToast(activity, R.string.live_send_fail);
                        } else if (adapter != null) {
                            messages.add(activity.getString(R.string.live_message_me, text));
                            adapter.notifyDataSetChanged();
                            onPanelSelected();
                        }
                    }
                });
            }
        });
    }

    protected void send(PlayerWrapper player, String text, OnTaskRet ret) {
        player.sendChat(text, ret);
    }
}
