/*
 * Shows an action sheet of caller-ID numbers taken from the active meeting's enhanced call-in
 * country codes, optionally narrowed to one country id, followed by an entry for the default
 * number. initDataSet creates the adapter and fills it through setData. onItemClick stores the
 * choice through PTApp, passes it to the activity's CallerIdReceiverFragment and dismisses. The
 * default entry is recognised only by being last, so setData must keep appending it after the
 * country entries.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.meeting.actionsheet.ZmBaseActionSheet;
import com.belrozo.videobox.confapp.meeting.actionsheet.ZmBaseActionSheetAdapter;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.CallerIdMenuItem;
import us.zoom.videomeetings.R;

public class CallerIdSelectSheet extends ZmBaseActionSheet<CallerIdMenuItem> {
  private final static String TAG = "CallerIdSelectSheet";
  private static final String KEY_COUNTRY_ID = "keyCountryId";

  public CallerIdSelectSheet() {
  }

  /**
   * A null or empty countryId lists every country code; a non-empty one keeps only the codes whose
   * getId() equals it.
   */
  public static void show(@NonNull FragmentManager fragmentManager, @Nullable String countryId) {
    if (!shouldShow(fragmentManager, TAG, null)) {
      return;
    }

    CallerIdSelectSheet callerIdSelectSheet = new CallerIdSelectSheet();
    Bundle bundle = new Bundle();
    bundle.putString(KEY_COUNTRY_ID, countryId);
    callerIdSelectSheet.setArguments(bundle);
    callerIdSelectSheet.showNow(fragmentManager, TAG);
  }

  @Override
  protected void initDataSet() {
    Context context = getContext();
    if (context == null) {
      return;
    }

    mMenuAdapter = new ZmBaseActionSheetAdapter<>(context);
    setData(context);
  }

  @Override
  protected int onGetlayout() {
    return R.layout.zm_plist_invite_action_sheet;
  }

  @Override
  public void onItemClick(View view, int position) {
    CallerIdMenuItem menuItem = null;
    if (mMenuAdapter != null) {
      menuItem = mMenuAdapter.getDataAtPosition(position);
    }
    // The last row is the default entry. Storing an empty caller ID makes the next setData mark
    // that row selected, because it tests callOutCallerID with isEmptyOrNull.
    boolean isDefaultNumber = (position == mMenuAdapter.getItemCount() - 1);
    if (isDefaultNumber) {
      PTApp.getInstance().setCallOutCallerID("");
    } else {
      if (menuItem != null) {
        PTApp.getInstance().setCallOutCallerID(menuItem.getLabel());
      }
    }
    FragmentActivity activity = getLifecycleActivity();
    if (activity instanceof SimpleActivity) {
      Fragment fragment = ((SimpleActivity) activity).getFragment();
      // The receiver gets the tapped item even for the default row. It gets null only when no
      // adapter existed.
      if (fragment instanceof CallerIdReceiverFragment) {
        ((CallerIdReceiverFragment) fragment).onCallerIdSelected(menuItem);
      }
    }
    dismiss();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    TextView header = view.findViewById(R.id.header);
    header.setText(R.string.zm_invite_by_zoom_phone_caller_id_240490);

  }

  @Override
  protected void setData(Context context) {
    if (mMenuAdapter == null) {
      return;
    }
    String countryId = "";
    Bundle bundle = getArguments();
    if (bundle != null) {
      // getString can return null here when null was stored. Both null and the "" default count as
      // no filter, because the filter tests isEmptyOrNull.
      countryId = bundle.getString(KEY_COUNTRY_ID);
    }
    MeetingInfoProtos.MeetingInfoProto currentMeeting = PTApp.getInstance().getActiveMeetingItem();
    // Without an active meeting the adapter receives no items at all, not even the default entry.
    if (currentMeeting == null) {
      return;
    }
    List<MeetingInfoProtos.CountryCode> countryCodes = currentMeeting.getEnhancedCallinCountryCodesList();
    List<CallerIdMenuItem> items = new ArrayList<>();
    String callOutCallerID = PTApp.getInstance().getCallOutCallerID();
    for (MeetingInfoProtos.CountryCode countryCode : countryCodes) {
      ZMLog.d(TAG, "setData: countryCode = " + countryCode.getDisplaynumber() + ", "
          + countryCode.getCode() + ", " + countryCode.getNumber() + ", " + countryCode.getName() + ", " + countryCode.getId());
      // For example, countryId "2" skips every code whose getId() is not "2". Matching is exact
      // String equality.
      if (!ZmStringUtils.isEmptyOrNull(countryId)){
        if(!countryId.equals(countryCode.getId())){
          continue;
        }
      }
      // An entry starts selected when the stored caller ID equals its display number.
      CallerIdMenuItem callerIdMenuItem = new CallerIdMenuItem(countryCode.getDisplaynumber(), 90,ZmStringUtils.isSameString(callOutCallerID,countryCode.getDisplaynumber()), R.drawable.ic_domains_selected, countryCode);
      items.add(callerIdMenuItem);
    }
    // The default entry is selected when no caller ID is stored. It is appended last, which
    // onItemClick relies on to tell it apart.
    CallerIdMenuItem callerIdMenuItemNone = new CallerIdMenuItem(getString(R.string.zm_invite_by_zoom_phone_default_number_240490), 90, ZmStringUtils.isEmptyOrNull(callOutCallerID), R.drawable.ic_domains_selected);
    items.add(callerIdMenuItemNone);
    mMenuAdapter.setData(items);
  }

  @Override
  public boolean onActionClick(CallerIdMenuItem actionItem) {
    return false;
  }
}
