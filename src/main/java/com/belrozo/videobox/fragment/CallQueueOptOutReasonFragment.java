/*
 * Shows a bottom sheet that lists opt-out reason strings as a single-choice list and reports the
 * chosen one to the fragment registered under a given tag. showOptOutReasons puts the reasons and
 * the parent tag into the arguments. onViewCreated reads them back and builds the list through
 * setupReasonList. The close button copies the selected item's data into selectedReason and
 * dismisses. onStop then hands that field to the parent, so the click path must finish before the
 * removal path reads it.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMBaseBottomSheetFragment;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.adapter.ZmSingleChoiceAdapter;
import us.zoom.androidlib.widget.adapter.ZmSingleChoiceItem;
import us.zoom.androidlib.widget.recyclerview.ZMRecyclerView;
import us.zoom.videomeetings.R;

public class CallQueueOptOutReasonFragment extends ZMBaseBottomSheetFragment implements View.OnClickListener {
  private static final String TAG = "CallQueueOptOutReasonFragment";
  private static final String KEY_REASON_LIST = "reason_list";
  private static final String KEY_PARENT_FRAGMENT_TAG = "parent_fragment_tag";
  private List<String> reasons;
  private String parentFragmentTag;
  /**
   * Starts empty and changes only when applySelection finds String data at the selected position,
   * so a sheet closed in any other way reports an empty reason.
   */
  private String selectedReason = "";

  private ZMRecyclerView reasonList;
  private Button closeButton;
  private ZmSingleChoiceAdapter adapter;

  public static void showOptOutReasons(FragmentManager fm, List<String> reasons,String parentFragmentTag ) {
    // Showing and hiding both use TAG, so this check and hideIfShowing refer to the same sheet
    // instance.
    if (!shouldShow(fm, TAG, null)) {
      return;
    }

    ZMBaseBottomSheetFragment fragment = new CallQueueOptOutReasonFragment();
    Bundle bundle = new Bundle();
    // Precondition: reasons must be an ArrayList or null, because any other List implementation
    // makes this cast throw ClassCastException.
    bundle.putStringArrayList(KEY_REASON_LIST, (ArrayList<String>) reasons);
    bundle.putString(KEY_PARENT_FRAGMENT_TAG, parentFragmentTag);
    fragment.setArguments(bundle);
    // showNow commits the transaction synchronously, so the sheet is already attached to fm when
    // this method returns.
    fragment.showNow(fm, TAG);
  }


  /**
   * Builds nothing if there is no context, no list view or no reasons. In that case adapter stays
   * null, and applySelection later leaves selectedReason empty.
   */
  private void setupReasonList() {
    Context context = getContext();
    if (context == null) {
      return;
    }
    if (reasonList == null || reasons == null) {
      return;
    }
    // Overrides binding so that tapping a row both records the selection and, if spoken feedback
    // is on, announces it.
    adapter = new ZmSingleChoiceAdapter(false) {
      @Override
      public void onBindViewHolder(@NonNull SimpleChoiceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A fresh listener is set on each bind and captures the position passed to that bind, so a
        // rebind after the list changes installs the current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

          private void announceSelection(View view, @Nullable ZmSingleChoiceItem<?> zmSingleChoice) {
            // The announcement is made only when TalkBack-style spoken feedback is enabled. The
            // spoken text is the item title, a comma, then the localized selected label.
            if (view == null || zmSingleChoice == null
                || !ZmAccessibilityUtils.isSpokenFeedbackEnabled(CallQueueOptOutReasonFragment.this.getContext())) {
              return;
            }

            ZmAccessibilityUtils.announceForAccessibilityCompat(
                view, zmSingleChoice.getTitle() + ", "
                    + CallQueueOptOutReasonFragment.this.getString(R.string.zm_accessibility_icon_item_selected_19247));
          }

          @Override
          public void onClick(View view) {
            // Stores the tapped position in the adapter, and applySelection reads it back when the
            // close button is pressed.
            setmSelectedPos(position);
            ZmSingleChoiceItem<String> zmSingleChoice = (ZmSingleChoiceItem<String>) getItem(position);
            announceSelection(view, zmSingleChoice);
          }
        });
      }
    };
    reasonList.setAdapter(adapter);

    reasonList.setLayoutManager(new LinearLayoutManager(context));
    List<ZmSingleChoiceItem<String>> newItemList = new ArrayList<>();
    for (String reason : reasons) {
      // Each reason is used as both the title and the data. The data string that applySelection
      // returns is therefore exactly the text the user saw, and the list keeps the order of
      // reasons.
      ZmSingleChoiceItem<String> item = new ZmSingleChoiceItem<>(reason, reason, R.drawable.ic_cq_opt_out_reason_selected,
          getString(R.string.zm_accessibility_icon_item_selected_19247), false);
      // 添加到新的列表中
      newItemList.add(item);
    }

    // The items are handed over after the adapter is already attached to the list view and the
    // layout manager is set.
    adapter.setmZmSingleChoiceItemList(newItemList);
  }

  @Override
  protected View onGetContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.zm_call_queue_opt_out_reason, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle bundle = getArguments();
    // With no arguments, reasons stays null and setupReasonList returns early, which leaves an
    // empty sheet.
    if (bundle != null) {
      reasons = bundle.getStringArrayList(KEY_REASON_LIST);
      parentFragmentTag = bundle.getString(KEY_PARENT_FRAGMENT_TAG);
    }
    reasonList = view.findViewById(R.id.reasonList);
    closeButton = view.findViewById(R.id.btnClose);
    setupReasonList();
    if (this.closeButton != null) {
      this.closeButton.setOnClickListener(this);
    }

  }

  /**
   * If the selected item's data is not a String, selectedReason keeps its earlier value. dismiss
   * runs in every case, which leads to onStop and the report to the parent.
   */
  private void applySelection() {
    if (this.adapter != null) {
      Object dataAtPosition = this.adapter.getDataAtPosition(this.adapter.getmSelectedPos());
      if (dataAtPosition instanceof ZmSingleChoiceItem) {
        Object data = ((ZmSingleChoiceItem<?>) dataAtPosition).getData();
        if (data != null && data instanceof String) {
          selectedReason = (String) data;
        }
      }
    }
    dismiss();
  }

  /**
   * Called from onStop once the sheet is being removed. An empty reason is passed together with
   * a true flag, meaning nothing was chosen. If the tagged parent is missing or is another type,
   * the sheet dismisses itself instead. Nothing happens when there is no activity.
   */
  private void notifyParentReason() {
    FragmentActivity activity = getLifecycleActivity();
    if (activity != null) {
      // The parent is looked up in the activity's support fragment manager, so it must be
      // registered there under parentFragmentTag, not in a child manager.
      Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(parentFragmentTag);
      if (fragment != null && fragment instanceof IntergreatedPhoneFragment) {
        ((IntergreatedPhoneFragment) fragment).onSelectOptOutReason(selectedReason, ZmStringUtils.isEmptyOrNull(selectedReason));
      } else {
        dismiss();
      }
    }
  }

  /**
   * Returns whatever dismiss(fm, TAG) reports; showOptOutReasons uses the same TAG when showing
   * the sheet.
   */
  public static boolean hideIfShowing(FragmentManager fm) {
    return dismiss(fm, TAG);
  }


  public void onClick(View v) {
    int id = v.getId();
    // Only the close button applies a selection; clicks from other views are ignored.
    if (id == R.id.btnClose) {
      applySelection();
    }
  }

  @Override
  public void onStop() {
    // Runs whenever the sheet is removed, not only after the close button, so closing the sheet
    // any other way still reports to the parent. A stop while it stays open reports nothing.
    if (isRemoving()) {
      notifyParentReason();
    }
    super.onStop();
  }
}
