package com.jalvidor.base.ui.fragment.live;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.fragment.BaseFragment;

/**
 * The vote panel of a live class, laid over the screen while a vote runs. The stand-in SDK runs
 * no votes, so the panel only says so and closes.
 */
public class LiveVoteFragment extends BaseFragment {

    private FragmentManager manager;

    public LiveVoteFragment() {
    }

    public LiveVoteFragment(FragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_vote, container, false);
        root.findViewById(R.id.btn_vote_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LiveFragmentHost) getActivity()).onVoteVisibilityChanged(false);
            }
        });
        return root;
    }

    public void showVote() {
        if (isAdded()) {
            manager.beginTransaction().show(this).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().add(android.R.id.content, this).commitAllowingStateLoss();
        }
    }

    public void hideVote() {
        if (isAdded()) {
            manager.beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }
}
