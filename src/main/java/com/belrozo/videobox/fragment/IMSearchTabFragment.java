package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMFragment;
import us.zoom.videomeetings.R;

/** The chat search tab: shows the channel search and can run its last search again. */
public class IMSearchTabFragment extends ZMFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_im_search_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.panelSearchTab, new PublicChannelSearchFragment()).commit();
        }
    }

    /** Searches the tab's channel search for the keyword. */
    public void search(@Nullable String keyword) {
        PublicChannelSearchFragment channels = getChannelSearch();
        if (channels != null) {
            channels.setKeyword(keyword);
        }
    }

    /** Runs the keyword last searched again, whether typed in the channel search or given to search. */
    public void searchAgain() {
        PublicChannelSearchFragment channels = getChannelSearch();
        if (channels != null) {
            channels.setKeyword(channels.getKeyword());
        }
    }

    @Nullable
    private PublicChannelSearchFragment getChannelSearch() {
        return (PublicChannelSearchFragment) getChildFragmentManager().findFragmentById(R.id.panelSearchTab);
    }
}
