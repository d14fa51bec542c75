/*
 * Shows the type and state of a session from a LiveInfo. setLiveInfo stores the info and writes it
 * to the views once they exist, and onCreateView replays the stored info, so the info can arrive
 * before or after the view.
 */
package com.jalvidor.base.ui.fragment.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.entity.LiveInfo;
import com.jalvidor.base.ui.fragment.BaseFragment;

/**
 * The introduction tab of a live or recorded session: what it is and whether it is on.
 */
public class LiveIntroductionFragment extends BaseFragment {

    private LiveInfo liveInfo;
    private TextView typeText, stateText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_introduction, container, false);
        typeText = (TextView) root.findViewById(R.id.tv_live_type);
        stateText = (TextView) root.findViewById(R.id.tv_live_state);
        setLiveInfo(liveInfo);
        return root;
    }

    public void setLiveInfo(LiveInfo info) {
        liveInfo = info;
        // A null info keeps the current texts. Checking typeText also covers stateText, since
        // onCreateView finds both together.
        if (info != null && typeText != null) {
            typeText.setText(info.getType());
            stateText.setText(info.getState());
        }
    }
}
