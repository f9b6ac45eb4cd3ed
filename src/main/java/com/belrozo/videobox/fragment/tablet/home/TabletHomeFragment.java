/*
 * Builds the tablet home pane: a list of scheduled meeting topics and two buttons that open the
 * schedule and personal meeting ID dialogs in the parent fragment manager. refresh copies the
 * meeting items from the meeting helper into a field and rebuilds the adapter from their topics,
 * so a tapped position maps straight back to its meeting. Dialogs reach this fragment through
 * TabletHomeCallback, and onMeetingConfirmed refreshes the list only once the view exists.
 */
package com.belrozo.videobox.fragment.tablet.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.fragment.tablet.schedule.TabletPmiEditFragment;
import com.belrozo.videobox.fragment.tablet.schedule.TabletScheduleMeetingFragment;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.utils.im.ImFileUtils;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * The tablet home's meetings: the scheduled meetings by topic (a tap edits one), Schedule and
 * Personal meeting ID, each opening its dialog. A meeting saved in a dialog refreshes the list, and
 * Chat in a contact's details dialog opens that chat.
 */
public class TabletHomeFragment extends Fragment implements TabletHomeCallback {
    /**
     * Kept in the same order as the adapter's topics, because the click listener indexes it by
     * position.
     */
    private final List<ScheduledMeetingItem> meetings = new ArrayList<>();
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_tablet_home, container, false);
        listView = view.findViewById(R.id.listView);
        // A tap passes the meeting and true to the same dialog that Schedule opens with null and
        // false.
        listView.setOnItemClickListener((parent, v, position, id) ->
                TabletScheduleMeetingFragment.showAsDialog(getParentFragmentManager(), meetings.get(position), true));
        view.findViewById(R.id.btnSchedule).setOnClickListener(v ->
                TabletScheduleMeetingFragment.showAsDialog(getParentFragmentManager(), null, false));
        view.findViewById(R.id.btnPmi).setOnClickListener(v -> {
            // The PMI dialog is created only when shouldShow allows it for its route tag, and
            // showNow adds it at once.
            if (ZMDialogFragment.shouldShow(getParentFragmentManager(), TabletPmiEditFragment.getRouteTag(), null)) {
                new TabletPmiEditFragment().showNow(getParentFragmentManager(), TabletPmiEditFragment.getRouteTag());
            }
        });
        // Chat picked in a contact's details, shown as a dialog over this home, opens that chat.
        getParentFragmentManager().setFragmentResultListener("tablet_chats_fragment_route", this,
                (key, result) -> ImFileUtils.startChat(getParentFragmentManager(), result.getString("jid")));
        // Runs after listView is found, because refresh sets its adapter and needs the fragment's
        // context.
        refresh();
        return view;
    }

    private void refresh() {
        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        // Cleared before refilling so each refresh replaces the items rather than appending; with
        // no meeting helper the list ends empty.
        meetings.clear();
        if (helper != null) {
            meetings.addAll(helper.getMeetingItems());
        }
        List<String> topics = new ArrayList<>();
        for (ScheduledMeetingItem item : meetings) {
            topics.add(item.getTopic());
        }
        // A new adapter on each refresh, whose positions match meetings because the topics were
        // built in the same loop order.
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, topics));
    }

    @Override
    public void onMeetingConfirmed(@Nullable ScheduledMeetingItem item) {
        // listView is null until onCreateView runs, so a callback that comes earlier is ignored.
        if (listView != null) {
            refresh();
        }
    }
}
