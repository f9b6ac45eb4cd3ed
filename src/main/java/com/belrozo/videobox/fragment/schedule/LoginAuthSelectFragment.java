package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;

import java.util.ArrayList;
import java.util.Collections;

/** Picks the sign-in rule attendees must meet; the rule's name is the result. */
public class LoginAuthSelectFragment extends OptionPickFragment {
    /** Arguments listing the rules by name, the one named checked. */
    @NonNull
    public static Bundle args(@Nullable ArrayList<LoginMeetingAuthItem> items, @Nullable String checkedName) {
        ArrayList<String> names = new ArrayList<>();
        if (items != null) {
            for (LoginMeetingAuthItem item : items) {
                names.add(item.getAuthName());
            }
        }
        return args(names, checkedName == null ? null : Collections.singletonList(checkedName), false);
    }

    /** Opens the rules in SimpleActivity; the rule whose domains are selectDomains is checked. */
    public static void show(@NonNull Fragment fragment, int requestCode, @Nullable String selectDomains,
                            @Nullable String orgId, @Nullable ArrayList<LoginMeetingAuthItem> items,
                            @Nullable String userId) {
        String checkedName = null;
        if (items != null) {
            for (LoginMeetingAuthItem item : items) {
                if (item.getAuthDomain().equals(selectDomains)) {
                    checkedName = item.getAuthName();
                }
            }
        }
        SimpleActivity.show(fragment, LoginAuthSelectFragment.class.getName(), args(items, checkedName),
                requestCode, 0, false, 0);
    }
}
