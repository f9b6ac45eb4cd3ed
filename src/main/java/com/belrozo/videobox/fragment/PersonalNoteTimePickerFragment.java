/*
 * Shows a screen for choosing how long a personal note stays active: the Always choice, preset
 * spans of 1, 2, 4, 8 or 24 hours, or a custom from/to range. The start arguments give begin and
 * end times in epoch milliseconds and a duration in seconds. buildOptions uses these to mark the
 * matching option, and the adapter passes taps to onOptionSelected, which rewrites those three
 * fields. A custom edit runs as a chain: a panel tap opens the date dialog, which then opens the
 * time dialog, and the temp calendars hold the values until a time is set. Confirm returns the
 * three fields in an Intent.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.utils.meeting.MeetingCommandUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.OnFragmentResultListener;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmTimeUtils;
import us.zoom.androidlib.widget.ZMDatePickerDialog;
import us.zoom.androidlib.widget.ZMTimePickerDialog;
import us.zoom.videomeetings.R;

/**
 * Personal Note - Selected time in the picker view
 */
public class PersonalNoteTimePickerFragment extends ZMDialogFragment implements
    View.OnClickListener, OnFragmentResultListener {

  private static final String LOG_TAG = "ZMPersonalNoteTimePickerFragment";

  /**
   * Keys shared by the argument bundle and the result Intent; begin and end hold epoch
   * milliseconds, duration holds seconds.
   */
  public static final String BEGIN_TIME_KEY = "BEGIN_TIME";
  public static final String END_TIME_KEY = "END_TIME";
  public static final String DURATION_KEY = "DURATION";

  private View backButton;
  private View confirmButton;
  private RecyclerView optionList;
  private View customTimePanel;
  private View fromTimePanel;
  private View toTimePanel;

  private TextView fromTimeText;

  private TextView toTimeText;

  private TimeOptionAdapter optionAdapter;

  // default is zero
  private long beginTime = 0;
  /**
   * A begin or end of 0 means Always; nonzero times with duration 0 mean a custom range; a
   * positive duration means a preset span.
   */
  private long endTime = 0;
  /**
   * Duration in seconds: one of the preset values, or 0 for Always and custom.
   */
  private int duration = 0;

  /**
   * Presets are multiples of this value, e.g. 8 * 3600 = 28,800 seconds for the eight-hour option.
   */
  private static final int ONE_HOUR_SECONDS = 60 * 60;

  /**
   * Committed range that the dialogs start from and compare against; it is kept in step with
   * beginTime and endTime.
   */
  private Calendar beginCalendar = Calendar.getInstance();
  private Calendar endCalendar = Calendar.getInstance();

  /**
   * Staging copies that the date dialog and then the time dialog edit; they are copied into the
   * committed calendars only in onTimeSet.
   */
  private Calendar tempBeginCalendar = Calendar.getInstance();
  private Calendar tempEndCalendar = Calendar.getInstance();

  /**
   * Non-null while the dialog is open; with timePickerDialog it acts as a guard so only one picker
   * is open at a time.
   */
  private ZMDatePickerDialog datePickerDialog;

  private ZMTimePickerDialog timePickerDialog;

  /**
   * Does nothing for a null fragment; otherwise packs the three values into the arguments that
   * onCreateView reads and shows this class through SimpleActivity with the given request code.
   */
  public static void launch(Fragment fragment, int reqCode, long beginTime, long endTime,
      int duration) {
    if (fragment == null) {
      return;
    }

    Bundle bundle = new Bundle();
    bundle.putLong(BEGIN_TIME_KEY, beginTime);
    bundle.putLong(END_TIME_KEY, endTime);
    bundle.putInt(DURATION_KEY, duration);
    SimpleActivity.show(fragment,
        PersonalNoteTimePickerFragment.class.getName(), bundle, reqCode, 3, false, 0);
  }

  @Override
  public void dismiss() {
    // Closes through finishFragment(true) rather than the dialog's default dismiss.
    finishFragment(true);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.btnBack) {
      dismiss();
    } else if (id == R.id.btnConfirm) {
      confirmSelection();
    } else if (id == R.id.panelFromTime) {
      // Either panel opens the date dialog first; the time dialog follows from its callbacks.
      showDatePicker(true);
    } else if (id == R.id.panelToTime) {
      showDatePicker(false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.zm_time_picker_fragment, container, false);
    backButton = view.findViewById(R.id.btnBack);
    confirmButton = view.findViewById(R.id.btnConfirm);
    optionList = view.findViewById(R.id.timeOptList);

    fromTimePanel = view.findViewById(R.id.panelFromTime);
    toTimePanel = view.findViewById(R.id.panelToTime);
    customTimePanel = view.findViewById(R.id.customTime);
    fromTimeText = view.findViewById(R.id.txtFromTime);
    toTimeText = view.findViewById(R.id.txtToTime);

    // With no arguments all three fields stay 0, so the Always option is marked.
    Bundle bundle = getArguments();
    if (bundle != null) {
      beginTime = bundle.getLong(BEGIN_TIME_KEY);
      endTime = bundle.getLong(END_TIME_KEY);
      duration = bundle.getInt(DURATION_KEY);
    }

    // Built after the fields are read, because the selected option is derived from them.
    List<TimeOption> options = buildOptions();
    optionAdapter = new TimeOptionAdapter(options, requireContext(), optionList);
    optionAdapter.setOnItemClickListener(new OnTimeOptionClickListener() {
      @Override
      public void onSelect(TimeOption option) {
        onOptionSelected(option);
      }
    });
    optionList.setLayoutManager(new LinearLayoutManager(requireContext()));
    optionList.setAdapter(optionAdapter);

    DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(),
        DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(
        getResources().getDrawable(R.drawable.zm_divider_line_decoration)
    );
    optionList.addItemDecoration(itemDecoration);

    backButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);

    fromTimePanel.setOnClickListener(this);
    toTimePanel.setOnClickListener(this);

    // Runs after the text views are bound, because it writes into them.
    restoreCustomTime();

    return view;
  }

  private void restoreCustomTime() {
    // Same rule as case 0 in optionSelectByDuration; e.g. both times set with duration 3600 is the
    // one-hour preset, so the custom panel is not shown.
    boolean isCustom = beginTime != 0L && endTime != 0L && duration == 0;
    if (isCustom) {
      updateCustomTimeViews();
      beginCalendar.setTimeInMillis(beginTime);
      endCalendar.setTimeInMillis(endTime);
    }
  }

  /**
   * Duration is added only when positive, so custom and Always results leave it out; begin and end
   * are always included, as 0 and 0 for Always.
   */
  private void confirmSelection() {
    Intent intent = new Intent();
    if (duration > 0) {
      intent.putExtra(DURATION_KEY, duration);
    }
    intent.putExtra(BEGIN_TIME_KEY, beginTime);
    intent.putExtra(END_TIME_KEY, endTime);

    finishFragment(Activity.RESULT_OK, intent);

    // on tablets the result is also delivered through onFragmentResult
    if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
      // Starts from a copy of the original arguments and overwrites them with the current choice,
      // removing any earlier duration for custom or Always.
      Bundle bundle = new Bundle(getArguments());
      if (duration > 0) {
        bundle.putInt(DURATION_KEY, duration);
      } else {
        bundle.remove(DURATION_KEY);
      }
      bundle.putLong(BEGIN_TIME_KEY, beginTime);
      bundle.putLong(END_TIME_KEY, endTime);
      onFragmentResult(bundle);
    }
  }

  private void updateCustomTimeViews() {
    customTimePanel.setVisibility(View.VISIBLE);
    fromTimeText.setText(
        ZmTimeUtils.formatStyleV2ForTomorrow(requireContext(), beginTime));
    toTimeText.setText(
        ZmTimeUtils.formatStyleV2ForTomorrow(requireContext(), endTime));
  }

  /**
   * Opened from the date dialog callbacks. Hour and minute start from the committed calendar, and
   * the chosen time goes into the temp calendar, which already holds the chosen date.
   */
  private void showTimePicker(boolean isFrom) {
    if (datePickerDialog != null || timePickerDialog != null) {
      return;
    }

    int hourOfDay = isFrom ? beginCalendar.get(Calendar.HOUR_OF_DAY)
        : endCalendar.get(Calendar.HOUR_OF_DAY);
    int minute = isFrom ? beginCalendar.get(Calendar.MINUTE)
        : endCalendar.get(Calendar.MINUTE);

    timePickerDialog = new ZMTimePickerDialog(requireContext(), new ZMTimePickerDialog.OnTimeSetListener() {
      @Override
      public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        timePickerDialog = null;
        if (isFrom) {
          tempBeginCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
          tempBeginCalendar.set(Calendar.MINUTE, minute);

          // Keeps begin before end by moving end one minute past the new begin: setting begin to
          // 10:00 while end is 09:30 moves end to 10:01.
          if (tempBeginCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()) {
            endCalendar.setTimeInMillis(tempBeginCalendar.getTimeInMillis() + 60 * 1000L);
            endTime = endCalendar.getTimeInMillis();
            toTimeText.setText(
                ZmTimeUtils.formatStyleV2ForTomorrow(requireContext(), endTime));
          }
          beginCalendar.setTime(tempBeginCalendar.getTime());
          beginTime = beginCalendar.getTimeInMillis();

          fromTimeText.setText(ZmTimeUtils.formatStyleV2ForTomorrow(requireContext(), beginTime));
        } else {
          tempEndCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
          tempEndCalendar.set(Calendar.MINUTE, minute);

          // Mirror rule: an end at or before begin pulls begin to one minute earlier, e.g. end
          // 09:00 with begin 09:15 gives begin 08:59.
          if (beginCalendar.getTimeInMillis() >= tempEndCalendar.getTimeInMillis()) {
            beginCalendar.setTimeInMillis(tempEndCalendar.getTimeInMillis() - 60 * 1000L);
            beginTime = beginCalendar.getTimeInMillis();
            fromTimeText.setText(ZmTimeUtils.formatStyleV2ForTomorrow(requireContext(), beginTime));
          }
          endCalendar.setTime(tempEndCalendar.getTime());
          endTime = endCalendar.getTimeInMillis();

          toTimeText.setText(ZmTimeUtils.formatStyleV2ForTomorrow(requireContext(), endTime));
        }
      }
    }, hourOfDay, minute, DateFormat.is24HourFormat(getLifecycleActivity()));

    // Clears the guard on cancel so the next panel tap can open a dialog again.
    timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        timePickerDialog = null;
      }
    });
    timePickerDialog.show();
  }

  /**
   * List order is screen order; selection is marked before the list goes to the adapter, which
   * reads it only in its constructor.
   */
  private List<TimeOption> buildOptions() {
    List<TimeOption> list = new ArrayList<>();

    // Always and Custom both carry duration 0, so the code tells them apart by label resource id,
    // not by duration.
    TimeOption optionAlways = new TimeOption(R.string.zm_lbl_personal_note_always_287600, 0);
    TimeOption optionOneHour = new TimeOption(R.string.zm_lbl_personal_note_1_hour_287600, ONE_HOUR_SECONDS);
    TimeOption optionTwoHour = new TimeOption(R.string.zm_lbl_personal_note_2_hour_287600, 2 * ONE_HOUR_SECONDS);
    TimeOption optionFourHour = new TimeOption(R.string.zm_lbl_personal_note_4_hour_287600, 4 * ONE_HOUR_SECONDS);
    TimeOption optionEightHour = new TimeOption(R.string.zm_lbl_personal_note_8_hour_287600, 8 * ONE_HOUR_SECONDS);
    TimeOption optionOneDay = new TimeOption(R.string.zm_lbl_personal_note_24_hour_287600, 24 * ONE_HOUR_SECONDS);
    TimeOption optionCustom = new TimeOption(R.string.zm_lbl_personal_note_custom_287600, 0);

    optionSelectByDuration(optionAlways, optionOneHour, optionTwoHour, optionFourHour,
        optionEightHour,
        optionOneDay, optionCustom);

    list.add(optionAlways);
    list.add(optionOneHour);
    list.add(optionTwoHour);
    list.add(optionFourHour);
    list.add(optionEightHour);
    list.add(optionOneDay);
    list.add(optionCustom);

    return list;
  }

  private void optionSelectByDuration(TimeOption optionAlways, TimeOption optionOneHour,
      TimeOption optionTwoHour, TimeOption optionFourHour, TimeOption optionEightHour,
      TimeOption optionOneDay,
      TimeOption optionCustom) {
    // Either time being 0 marks Always, whatever the duration.
    boolean isForeverOption = beginTime == 0L || endTime == 0L;
    if (isForeverOption) {
      optionAlways.setSelected(true);
      return;
    }

    switch (duration) {
      case 0:
        optionCustom.setSelected(true);
        break;

      case ONE_HOUR_SECONDS:
        optionOneHour.setSelected(true);
        break;

      case 2 * ONE_HOUR_SECONDS:
        optionTwoHour.setSelected(true);
        break;

      case 4 * ONE_HOUR_SECONDS:
        optionFourHour.setSelected(true);
        break;

      case 8 * ONE_HOUR_SECONDS:
        optionEightHour.setSelected(true);
        break;

      case 24 * ONE_HOUR_SECONDS:
        optionOneDay.setSelected(true);
        break;
      // A duration outside the presets marks Always, while the stored times stay unchanged.
      default:
        optionAlways.setSelected(true);
        break;
    }
  }

  /**
   * Always clears all three fields; a preset starts now and ends duration later, e.g. two hours
   * from begin T gives end T + 7,200,000 ms. Custom is routed by onOptionSelected to
   * resetToCustomDefault instead.
   */
  private void  applyOption(TimeOption option) {
    if (option.getLabelResId() == R.string.zm_lbl_personal_note_always_287600) {
      beginTime = 0;
      endTime = 0;
      duration = 0;
    } else {
      Date date = new Date(System.currentTimeMillis());
      beginCalendar.setTime(date);
      beginTime = beginCalendar.getTimeInMillis();

      duration = option.getDurationSeconds();
      endTime = beginTime + (duration * 1000L);
      endCalendar.setTime(new Date(endTime));
    }
  }

  private void showDatePicker(boolean isFrom) {
    if (datePickerDialog != null || timePickerDialog != null) {
      return;
    }

    Calendar calendar = Calendar.getInstance();

    int year = isFrom ? beginCalendar.get(Calendar.YEAR) : endCalendar.get(Calendar.YEAR);
    int month = isFrom ? beginCalendar.get(Calendar.MONTH) : endCalendar.get(Calendar.MONTH);
    int day =
        isFrom ? beginCalendar.get(Calendar.DAY_OF_MONTH) : endCalendar.get(Calendar.DAY_OF_MONTH);

    if (isFrom) {
      // Copies the committed value into the temp calendar so its time of day is still there when
      // the time dialog opens.
      tempBeginCalendar.setTime(beginCalendar.getTime());
    } else {
      tempEndCalendar.setTime(endCalendar.getTime());
    }

    datePickerDialog = new ZMDatePickerDialog(requireContext(), new ZMDatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        datePickerDialog = null;
        if (isFrom) {
          tempBeginCalendar.set(Calendar.YEAR, year);
          tempBeginCalendar.set(Calendar.MONTH, monthOfYear);
          tempBeginCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        } else {
          tempEndCalendar.set(Calendar.YEAR, year);
          tempEndCalendar.set(Calendar.MONTH, monthOfYear);
          tempEndCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }

        showTimePicker(isFrom);
      }
    }, year, month, day);

    try {
      // For From, the earliest date is now minus one second; for To, it is the current begin. An
      // error here is only logged and the dialog still shows.
      long minTime = isFrom ? (calendar.getTimeInMillis() - 1000L) : beginTime;
      datePickerDialog.setMinDate(minTime);
    } catch (Exception e) {
      ZMLog.e(LOG_TAG, "setMinDate error");
    }

    // Dismissing, whether a date was picked or not, opens the time dialog; if onDateSet has
    // already opened it, the guard in showTimePicker makes this call return.
    datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        datePickerDialog = null;
        showTimePicker(isFrom);
      }
    });
    datePickerDialog.show();
  }

  /**
   * Called by the adapter after a tap; Custom shows the panel with a fresh default range, and any
   * other option hides it and applies the span. Confirm is enabled for any choice.
   */
  public void onOptionSelected(TimeOption option) {
    if (option.getLabelResId() == R.string.zm_lbl_personal_note_custom_287600) {
      customTimePanel.setVisibility(View.VISIBLE);
      resetToCustomDefault();
    } else {
      customTimePanel.setVisibility(View.GONE);
      applyOption(option);
    }
    confirmButton.setEnabled(true);
  }

  // reset to default time: from now until the coming midnight
  private void resetToCustomDefault() {
    Date now = new Date(System.currentTimeMillis());
    beginCalendar.setTime(now);
    beginTime = beginCalendar.getTimeInMillis();

    endCalendar.setTime(now);
    // Setting HOUR_OF_DAY to 24 rolls the lenient Calendar into the next day: at 15:42 on the 9th,
    // end becomes 00:00:00.000 on the 10th.
    endCalendar.set(Calendar.HOUR_OF_DAY, 24);
    endCalendar.set(Calendar.MINUTE, 0);
    endCalendar.set(Calendar.SECOND, 0);
    endCalendar.set(Calendar.MILLISECOND, 0);

    endTime = endCalendar.getTimeInMillis();
    // Duration 0 with nonzero times is the custom state checked by restoreCustomTime and
    // optionSelectByDuration.
    duration = 0;
    fromTimeText.setText(ZmTimeUtils.formatStyleV2ForTomorrow(requireContext(), beginTime));
    toTimeText.setText(ZmTimeUtils.formatStyleV2ForTomorrow(requireContext(), endTime));
  }

  /**
   * Keeps its own copy of the options and tracks one selected index, starting at the first option
   * already marked selected, or -1 if none is.
   */
  static class TimeOptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {

    private List<TimeOption> options = new ArrayList<>();

    private Context context;
    private RecyclerView recyclerView;
    private int selectedPosition = -1;

    public TimeOptionAdapter(List<TimeOption> options, Context context, RecyclerView view) {
      this.options.clear();
      if (!ZmCollectionsUtils.isListEmpty(options)) {
        this.options.addAll(options);
      }
      this.context = context;
      this.recyclerView = view;
      for (int i = 0; i < this.options.size(); i++) {
        if (this.options.get(i).isSelected()) {
          selectedPosition = i;
          break;
        }
      }
    }

    @Override
    public int getItemCount() {
      return options.size();
    }

    private OnTimeOptionClickListener listener;

    public void setOnItemClickListener(OnTimeOptionClickListener listener) {
      this.listener = listener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(context).inflate(R.layout.zm_time_picker_item, parent, false);
      return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder optionViewHolder, int position) {
      TimeOption option = options.get(position);
      optionViewHolder.iconView.setVisibility(option.selected ? View.VISIBLE : View.GONE);
      optionViewHolder.nameView.setText(context.getText(option.labelResId));
      // On tap: clears the old row's check, either directly if its row is on screen or else by
      // asking for a rebind. Then it moves the selected flag, checks the tapped row, notifies the
      // listener and announces the label for accessibility.
      optionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          OptionViewHolder holder = (OptionViewHolder) recyclerView.findViewHolderForAdapterPosition(
              selectedPosition);
          if (holder != null) {
            holder.iconView.setVisibility(View.GONE);
          } else {
            notifyItemChanged(selectedPosition);
          }

          if (selectedPosition >= 0) {
            options.get(selectedPosition).setSelected(false);
          }

          // Uses the position captured when this row was bound.
          selectedPosition = position;
          options.get(selectedPosition).setSelected(true);
          optionViewHolder.iconView.setVisibility(View.VISIBLE);

          if (listener != null) {
            listener.onSelect(option);
          }

          String hint = context.getString(option.getLabelResId());
          if (!ZmStringUtils.isEmptyOrNull(hint)) {
            MeetingCommandUtils.announceForAccessibility(
                v, hint,
                true
            );
          }
        }
      });
    }
  }

  /**
   * Callback from the adapter to the fragment for each tapped option.
   */
  interface OnTimeOptionClickListener {
    void onSelect(TimeOption option);
  }

  static class OptionViewHolder extends RecyclerView.ViewHolder {

    private ImageView iconView;
    private TextView nameView;

    public OptionViewHolder(View itemView) {
      super(itemView);
      iconView = itemView.findViewById(R.id.imgOption);
      nameView = itemView.findViewById(R.id.nameOption);
    }
  }

  /**
   * Holds a label resource id, a duration in seconds and a selected flag; the label id also serves
   * as the identity checked in applyOption and onOptionSelected.
   */
  static class TimeOption {

    private boolean selected;

    private int labelResId;
    private int durationSeconds;

    public TimeOption(int labelResId, int durationSeconds) {
      this(false, labelResId, durationSeconds);
    }

    public boolean isSelected() {
      return selected;
    }

    public TimeOption(boolean selected, int labelResId, int durationSeconds) {
      this.selected = selected;
      this.labelResId = labelResId;
      this.durationSeconds = durationSeconds;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }

    public int getDurationSeconds() {
      return durationSeconds;
    }

    public int getLabelResId() {
      return labelResId;
    }

    public void setDurationSeconds(int durationSeconds) {
      this.durationSeconds = durationSeconds;
    }

    public void setLabelResId(int labelResId) {
      this.labelResId = labelResId;
    }
  }
}
