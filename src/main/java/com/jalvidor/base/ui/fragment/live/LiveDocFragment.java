package com.jalvidor.base.ui.fragment.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.fragment.BaseFragment;

/**
 * The document (slides) area of a live or recorded session. In landscape its controls switch back
 * to the video or leave full screen, and in a live class raise the hand. The stand-in SDK draws no
 * document, so the area says whether one is open.
 */
public class LiveDocFragment extends BaseFragment implements View.OnClickListener {

    private View docArea, controls;
    private TextView stateText;
    private Button handUpButton, switchVideoButton, exitButton;
    private boolean docShowing;
    private boolean controlsHidden = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_doc, container, false);
        docArea = root.findViewById(R.id.doc_area);
        controls = root.findViewById(R.id.ll_doc_controls);
        stateText = (TextView) root.findViewById(R.id.tv_doc_state);
        handUpButton = (Button) root.findViewById(R.id.btn_hand_up);
        switchVideoButton = (Button) root.findViewById(R.id.btn_switch_video);
        exitButton = (Button) root.findViewById(R.id.btn_exit_full_screen);
        docArea.setOnClickListener(this);
        handUpButton.setOnClickListener(this);
        switchVideoButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        handUpButton.setVisibility(getActivity() instanceof LiveFragmentHost ? View.VISIBLE : View.GONE);
        setDocShowing(docShowing);
        setControlsHidden(controlsHidden);
        return root;
    }

    @Override
    public void onClick(View v) {
        LiveControlListener host = (LiveControlListener) getActivity();
        if (v == docArea) {
            host.onScreenTap();
        } else if (v == handUpButton) {
            ((LiveFragmentHost) host).onHandUpClick();
        } else if (v == switchVideoButton) {
            host.toggleLayout();
        } else if (v == exitButton) {
            host.onFullScreenChanged(false, 0);
        }
    }

    public void setControlsHidden(boolean hidden) {
        controlsHidden = hidden;
        if (controls != null) {
            controls.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /** The tab came into view; the stand-in SDK has no drawing to resume. */
    public void onTabShown() {
    }

    /** The tab left the view; the stand-in SDK has no drawing to pause. */
    public void onTabHidden() {
    }

    public void setHandUpCountdown(long millisUntilFinished) {
        if (handUpButton != null) {
            handUpButton.setText(millisUntilFinished > 0 ? getString(R.string.live_hand_up_countdown, millisUntilFinished / 1000) : getString(R.string.live_hand_up));
        }
    }

    /** Whether the session has a document open. */
    public void setDocShowing(boolean showing) {
        docShowing = showing;
        if (stateText != null) {
            stateText.setText(showing ? R.string.live_doc_open : R.string.live_doc_none);
        }
    }
}
