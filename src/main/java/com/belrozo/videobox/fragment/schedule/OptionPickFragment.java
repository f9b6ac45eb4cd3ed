/*
 * Shows a list of string options with single or multiple choice, filled from arguments built by
 * the args methods, and on Done turns the checked positions back into their labels. The labels
 * held in options are the shared state: showOptions sets them, and getCheckedPositions and onDone
 * read them, so a subclass binding its own list must go through showOptions. The result goes first
 * to MeetingFragmentHelper and only if not taken to the activity result.
 */
package com.belrozo.videobox.fragment.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.OptionSelectionItem;
import com.belrozo.videobox.utils.meeting.MeetingFragmentHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Picks one or several values of a list. Done hands the checked values, under
 * {@link #RESULT_SELECTED}, to the form that routed here, or else to the opener of the host
 * activity, which it finishes.
 */
public class OptionPickFragment extends ZMDialogFragment {
    /**
     * Argument keys: the option labels, the labels checked at start, and whether several may be
     * checked.
     */
    public static final String ARG_OPTIONS = "ARG_OPTIONS";
    public static final String ARG_SELECTED = "ARG_SELECTED";
    public static final String ARG_MULTI = "ARG_MULTI";
    /**
     * Result key for the checked labels, in list order.
     */
    public static final String RESULT_SELECTED = "RESULT_SELECTED";

    protected ListView listView;
    protected EditText edtValue;
    private List<String> options = new ArrayList<>();

    @NonNull
    public static Bundle args(@Nullable List<String> options, @Nullable Collection<String> selected, boolean multi) {
        Bundle args = new Bundle();
        // Both lists are copied into new ArrayLists and null becomes empty, so the arguments never
        // hold a null list.
        args.putStringArrayList(ARG_OPTIONS, options == null ? new ArrayList<>() : new ArrayList<>(options));
        args.putStringArrayList(ARG_SELECTED, selected == null ? new ArrayList<>() : new ArrayList<>(selected));
        args.putBoolean(ARG_MULTI, multi);
        return args;
    }

    @NonNull
    public static Bundle args(@Nullable OptionSelectionItem item) {
        // No item gives an empty multi-choice list.
        return item == null ? args(null, null, true)
                : args(item.getOptions(), item.getSelected(), item.isMultiSelect());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_option_list, container, false);
        listView = view.findViewById(R.id.listView);
        edtValue = view.findViewById(R.id.edtValue);
        view.findViewById(R.id.btnDone).setOnClickListener(v -> onDone());
        Bundle args = getArguments();
        // Missing arguments bind as an empty bundle: no options and, as ARG_MULTI then reads
        // false, single choice.
        onBindList(args == null ? new Bundle() : args);
        return view;
    }

    /** Fills the list from the arguments. */
    protected void onBindList(@NonNull Bundle args) {
        showOptions(args.getStringArrayList(ARG_OPTIONS), args.getStringArrayList(ARG_SELECTED),
                args.getBoolean(ARG_MULTI));
    }

    protected void showOptions(@Nullable List<String> labels, @Nullable Collection<String> checked, boolean multi) {
        // Kept so that checked positions can be mapped back to labels.
        options = labels == null ? new ArrayList<>() : labels;
        listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), multi
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, options));
        // A label is checked if it appears in checked; checked labels absent from the list are
        // ignored, and duplicate labels are each checked.
        for (int i = 0; i < options.size(); i++) {
            listView.setItemChecked(i, checked != null && checked.contains(options.get(i)));
        }
    }

    /** Positions checked now, in list order. */
    @NonNull
    protected List<Integer> getCheckedPositions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            if (listView.isItemChecked(i)) {
                positions.add(i);
            }
        }
        return positions;
    }

    protected void onDone() {
        ArrayList<String> picked = new ArrayList<>();
        for (int position : getCheckedPositions()) {
            // Positions index options: positions 0 and 2 of [a, b, c] give [a, c]; nothing checked
            // gives an empty list, not null.
            picked.add(options.get(position));
        }
        deliverResult(new Intent().putStringArrayListExtra(RESULT_SELECTED, picked));
    }

    /** Hands the pick to the form that routed here, or else to the opener of the host activity. */
    protected void deliverResult(@NonNull Intent data) {
        // deliver returns false when no form takes the result.
        if (!MeetingFragmentHelper.deliver(this, data)) {
            returnResult(data);
        }
    }

    /** Hands the pick to the opener of the host activity, which it finishes. */
    protected void returnResult(@NonNull Intent data) {
        Activity activity = getActivity();
        // With no activity the pick is dropped.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            finishFragment(true);
        }
    }
}
