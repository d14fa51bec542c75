/*
 * Holds an input field and a send button that pass trimmed text to the host activity, which must
 * implement LiveFragmentHost. When the field gains focus, the host is told that the panel of its
 * current tab was touched. Sending passes the host's current tab index along, so the host decides
 * where the text goes. setChatMode only swaps the hint; it may be called before the view exists,
 * and the stored mode is applied in onCreateView.
 */
package com.jalvidor.base.ui.fragment.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.fragment.BaseFragment;
import com.jalvidor.lib.util.ToastUtil;

/**
 * The input bar under the Q&A and chat tabs of a live class; it hands the text to the host for
 * the current tab.
 */
public class LiveInputSendFragment extends BaseFragment {

    private EditText input;
    /**
     * Starts in chat mode. The flag is kept so that a mode set before the view exists is applied
     * once the view is created.
     */
    private boolean chatMode = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_input, container, false);
        input = (EditText) root.findViewById(R.id.et_input);
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus notifies the host; losing focus does nothing.
                if (hasFocus) {
                    LiveFragmentHost host = (LiveFragmentHost) getActivity();
                    host.onPanelSwitch(host.getCurrentTabIndex());
                }
            }
        });
        root.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        setChatMode(chatMode);
        return root;
    }

    private void send() {
        // The text is trimmed, so "  hi " sends "hi" and input of only spaces counts as empty and
        // is not sent.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        LiveFragmentHost host = (LiveFragmentHost) getActivity();
        // When chat is disabled, the text stays in the field and a toast explains why.
        if (!host.isChatEnabled()) {
            ToastUtil.showToast(getActivity(), R.string.live_input_disabled);
            return;
        }
        host.onSendMessage(host.getCurrentTabIndex(), text);
        // The field is cleared right after the hand-off, without waiting for the host's send to
        // finish.
        input.setText("");
    }

    /** true: the chat tab is current; false: the Q&A tab. */
    public void setChatMode(boolean chat) {
        chatMode = chat;
        if (input != null) {
            input.setHint(chat ? R.string.live_chat_hint : R.string.live_qa_hint);
        }
    }
}
