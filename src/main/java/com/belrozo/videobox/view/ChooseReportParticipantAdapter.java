/*
 * reloadAll rebuilds the rows from the conference user list. It leaves out myself and any name
 * that matchesFilter rejects, and marks each user whose node id is in the report manager's chosen
 * set. getCount, getItem and getView all read the same list, so a change shows only after the next
 * reloadAll.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.meeting.report.ChooseReportParticipantItem;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import us.zoom.videomeetings.R;

/** The meeting's other participants, each marked when chosen for the report. */
public class ChooseReportParticipantAdapter extends SelectParticipantsAdapter {
    /**
     * Row snapshot; positions passed to getItem and getView index into it.
     */
    private final List<ChooseReportParticipantItem> items = new ArrayList<>();

    public ChooseReportParticipantAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public void reloadAll() {
        // Cleared first, so reloading never leaves stale or repeated rows.
        items.clear();
        CmmUserList userList = ConfInstanceManager.getInstance().getUserList();
        CmmUser myself = userList.getMyself();
        // The chosen set is keyed by node id, the same id each row stores.
        Set<Long> chosen = ZmInMeetingReportMgr.getInstance().getUserCtrl().getChosenUsersSet();
        for (CmmUser user : userList.getAllUsers()) {
            if (user != myself && matchesFilter(user.getScreenName())) {
                items.add(new ChooseReportParticipantItem(user.getNodeId(), user.getScreenName(),
                        chosen.contains(user.getNodeId())));
            }
        }
        // The list is told after the full rebuild, so it never draws a half-filled list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChooseReportParticipantItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout; only its label and mark are reset below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.zm_menu_choice_item, parent, false);
        ChooseReportParticipantItem item = items.get(position);
        ((TextView) view.findViewById(R.id.txtLabel)).setText(item.getScreenName());
        // INVISIBLE keeps the mark's space, so labels stay aligned whether chosen or not.
        view.findViewById(R.id.imgSelected).setVisibility(item.isChosen() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
