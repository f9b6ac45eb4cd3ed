/*
 * Base dialog for picking conference participants: it inflates a shared layout with a title, an
 * optional top-right button, a search box, a quick-search list and header/footer stubs, while
 * subclasses supply the adapter, title and quick-search choice. Search typing is debounced by 300
 * ms before the adapter is filtered. Conference updates arrive through the nested EventHandler,
 * registered in onResume and removed in onPause, and either reload the list at once, pass through
 * the user event policy, or fall into a 600 ms debounced refresh. The subclass setters only work
 * after onCreateView has bound the views, and onDestroyView drops pending callbacks and ends the
 * policy.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.meeting.optimize.ZMConfPListUserEventPolicy;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.handler.ConfUiHandler;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.view.SelectParticipantsAdapter;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.widget.QuickSearchListView;
import us.zoom.proguard.ConfStatusEvent;
import us.zoom.proguard.UICommand;
import us.zoom.proguard.UiCommandRegistry;
import us.zoom.proguard.UserEvent;
import us.zoom.videomeetings.R;

/**
 * A common fragment to select participants.
 */
public abstract class SelectParticipantsDialogFragment extends ZMDialogFragment implements SimpleActivity.BackPressListener,
        View.OnClickListener, TextView.OnEditorActionListener, ZMConfPListUserEventPolicy.CallBack {

    /**
     * All views are bound in onCreateView and are null before it, which is why the protected
     * setters check for null and then do nothing.
     */
    private View closeButton;
    private View clearSearchButton;
    private EditText searchEdit;
    private TextView titleView;
    private QuickSearchListView listView;
    private ViewStub headerStub;
    private ViewStub footerStub;
    private Button topRightButton;
    private View searchPanel;
    private View noParticipantsTip;

    /**
     * Set only through setParticipantsAdapter; while it is null, reloads, filtering, the empty tip
     * and the search visibility are all skipped.
     */
    private SelectParticipantsAdapter adapter;
    /**
     * Created on the first onResume and reused on later resumes, each time retargeted at this
     * fragment.
     */
    private EventHandler eventHandler;

    /**
     * Created with the fragment, given this fragment as its callback in onCreateView, started in
     * onResume and ended in onDestroyView; it reports back through onRefreshAll and
     * onSmallBatchUsers below.
     */
    private ZMConfPListUserEventPolicy userEventPolicy;

    public SelectParticipantsDialogFragment() {
        this.userEventPolicy = new ZMConfPListUserEventPolicy();
    }

    public void onKeyboardOpen() {
    }

    public void onKeyboardClosed() {
    }

    /**
     * The same set is passed to both addUICommandListener in onResume and removeUICommandListener
     * in onPause, so registration and removal cover the same three command types.
     */
    private static final HashSet<ZmConfUICmdType> uiCmdTypes = new HashSet<>();

    static {
        uiCmdTypes.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
        uiCmdTypes.add(ZmConfUICmdType.USER_STATUS_CHANGED);
        uiCmdTypes.add(ZmConfUICmdType.USER_EVENTS);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removing before reposting keeps at most one filter pending: typing three letters
            // within 300 ms posts three times, but only the last post runs, 300 ms after the final
            // key.
            uiHandler.removeCallbacks(filterRunnable);
            uiHandler.postDelayed(filterRunnable, 300);
            updateClearButton();
        }
    };

    /**
     * Created with no Looper argument, so it posts to the thread that constructs the fragment;
     * both debounced runnables run there.
     */
    private Handler uiHandler = new Handler();
    /**
     * Reads the text when it runs, not when it was posted, so it always filters by the latest
     * input, then rechecks the empty tip because the filtered count may have dropped to zero.
     */
    private Runnable filterRunnable = new Runnable() {

        @Override
        public void run() {
            if (adapter == null) {
                return;
            }
            if (searchEdit == null || searchEdit.getText() == null) {
                return;
            }
            String filter = searchEdit.getText().toString();
            adapter.setFilter(filter);
            updateEmptyTip();
        }
    };

    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            refreshParticipants();
        }
    };

    /**
     * Each call restarts the 600 ms window, so a burst of events yields a single refresh 600 ms
     * after the last one.
     */
    private void scheduleRefresh() {
        uiHandler.removeCallbacks(refreshRunnable);
        uiHandler.postDelayed(refreshRunnable, 600);
    }

    /**
     * Needs searchEdit to be bound; its callers, the text watcher and onResume, only run after
     * onCreateView.
     */
    private void updateClearButton() {
        clearSearchButton.setVisibility(searchEdit.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The tip appears whenever the adapter has no rows, both when there are no participants and
     * when the filter matches none.
     */
    private void updateEmptyTip() {
        if (noParticipantsTip != null && adapter != null) {
            noParticipantsTip.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Read by updateQuickSearch on every reload, so the answer may change while the dialog is
     * open.
     */
    protected abstract boolean shouldEnableQuickSearch();

    private void closeDialog() {
        dismiss();
    }

    /**
     * Hides the keyboard opened for the search field when an activity is attached, then finishes
     * the fragment through finishFragment rather than the default dismiss.
     */
    @Override
    public void dismiss() {
        FragmentActivity fragmentActivity = getLifecycleActivity();
        if (fragmentActivity != null) {
            ZmKeyboardUtils.closeSoftKeyboard(fragmentActivity, searchEdit);
        }
        finishFragment(true);
    }

    /**
     * With an event task manager, the reload is queued under a fixed key and later run on the
     * delivered UI element, after a type check before the cast; without one it runs right away.
     */
    protected void refreshParticipants() {
        EventTaskManager userTaskManager = getEventTaskManager();
        if (userTaskManager != null) {
            userTaskManager.pushLater("sink_select_participants_refresh", new EventAction(
                    "sink_select_participants_refresh") {

                @Override
                public void run(@NonNull IUIElement target) {
                    if (!(target instanceof SelectParticipantsDialogFragment)) {
                        return;
                    }
                    ((SelectParticipantsDialogFragment) target).reloadParticipants();
                }
            });
        } else {
            reloadParticipants();
        }
    }

    /**
     * The adapter is reloaded first because quick search, search visibility and the empty tip all
     * read the new row count.
     */
    protected void reloadParticipants() {
        if (adapter == null) {
            return;
        }
        adapter.reloadAll();
        updateQuickSearch();
        updateSearchVisibility();
        updateEmptyTip();
    }

    /**
     * Must be called after onCreateView: while listView is null the adapter is not even stored, so
     * later reloads do nothing.
     */
    protected void setParticipantsAdapter(SelectParticipantsAdapter adapter) {
        if (listView != null) {
            this.adapter = adapter;
            listView.setCategoryTitle('*', null);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; the top-right branch can only fire after
        // showTopRightButton has registered the listener.
        if (v == closeButton) {
            closeDialog();
        } else if (v == clearSearchButton) {
            clearSearchText();
        } else if (v == topRightButton) {
            onTopRightClick();
        }
    }

    protected void onTopRightClick() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The callback is set here rather than in the constructor so policy events reach the
        // fragment only once it has views.
        userEventPolicy.setmCallBack(this);
        View view = inflater.inflate(R.layout.zm_select_participants, container, false);
        closeButton = view.findViewById(R.id.btnClose);
        topRightButton = view.findViewById(R.id.btnTopRight);
        searchEdit = view.findViewById(R.id.edtSearch);
        searchPanel = view.findViewById(R.id.panelSearch);
        listView = view.findViewById(R.id.attendeesListView);
        clearSearchButton = view.findViewById(R.id.btnClearSearchView);
        titleView = view.findViewById(R.id.txtTitle);
        noParticipantsTip = view.findViewById(R.id.tipNoParticipants);
        headerStub = view.findViewById(R.id.headerViewPlaceholder);
        footerStub = view.findViewById(R.id.footerViewPlaceholder);
        // Hidden by default; subclasses opt in through showTopRightButton.
        topRightButton.setVisibility(View.GONE);
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setOnEditorActionListener(this);
        closeButton.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending filter and refresh runnable, so none runs after the
        // views are gone.
        uiHandler.removeCallbacksAndMessages(null);
        userEventPolicy.end();
        super.onDestroyView();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action from the search field only hides the keyboard and is consumed, since
        // filtering is already driven by the text watcher.
        if (v.getId() == R.id.edtSearch) {
            ZmKeyboardUtils.closeSoftKeyboard(getLifecycleActivity(), searchEdit);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        if (eventHandler != null) {
            // Removed with the same session type, handler and type set that onResume registered.
            UiCommandRegistry.removeUICommandListener(this, ZmUISessionType.Dialog, eventHandler, uiCmdTypes, false);
        }
        super.onPause();
    }

    @Override
    public void onRefreshAll(boolean isFromPl) {
        // Refreshes from the participant list go through at once; all others take the 600 ms
        // debounce.
        if (isFromPl) {
            refreshParticipants();
            return;
        }
        scheduleRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The command listener was removed in onPause, so after re-registering, the list is fully
        // reloaded to pick up changes made while paused.
        if (eventHandler == null) {
            eventHandler = new EventHandler(this);
        } else {
            eventHandler.setTarget(this);
        }
        UiCommandRegistry.addUICommandListener(this, ZmUISessionType.Dialog, eventHandler, uiCmdTypes);
        reloadParticipants();
        updateClearButton();
        listView.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The policy starts last, after the list already shows current data.
        userEventPolicy.start();
    }

    @Override
    public boolean onSearchRequested() {
        searchEdit.requestFocus();
        ZmKeyboardUtils.openSoftKeyboard(getLifecycleActivity(), searchEdit);
        return true;
    }

    @Override
    public boolean onOutsideTouched() {
        return false;
    }

    @Override
    public void onSmallBatchUsers(int usersCount, int triggerEvent, Collection<Long> userList) {
        // Both paths in EventHandler hand the policy trigger event 2, so their small batches end
        // here in a debounced refresh; the count and user list are not used, and other trigger
        // values are ignored.
        if (triggerEvent == 2) {
            scheduleRefresh();
        }
    }

    @Override
    public void onPerformExtraActionForUsers(int extraAction, int triggerEvent) {
    }

    /**
     * Attached to the inner list view; has no effect before onCreateView.
     */
    protected void setAdapterListener(AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.getListView().setOnItemClickListener(listener);
        }
    }

    private void clearSearchText() {
        // Setting empty text fires the watcher, which hides the clear button and reposts the
        // filter, restoring the full list 300 ms later.
        searchEdit.setText("");
    }

    protected void addFooterView(int resId) {
        inflateStub(resId, false);
    }

    /**
     * A ViewStub replaces itself when inflated, so each stub takes one layout: call addHeaderView
     * and addFooterView at most once each, after onCreateView.
     */
    protected void addHeaderView(int resId) {
        inflateStub(resId, true);
    }

    protected void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setTitleRes(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    /**
     * Shows the button with the given text and routes its clicks through onClick to
     * onTopRightClick.
     */
    protected void showTopRightButton(int resId) {
        if (topRightButton != null) {
            topRightButton.setVisibility(View.VISIBLE);
            topRightButton.setText(resId);
            topRightButton.setOnClickListener(this);
        }
    }

    protected void setTopRightButtonEnabled(boolean enabled) {
        if (topRightButton != null) {
            topRightButton.setEnabled(enabled);
        }
    }

    private void inflateStub(int resId, boolean isHeader) {
        ViewStub stub = isHeader ? headerStub : footerStub;
        if (stub != null) {
            stub.setLayoutResource(resId);
            stub.inflate();
        }
    }

    /**
     * Returns the adapter's current count, which reflects any active filter, or zero without an
     * adapter.
     */
    protected int getParticipantCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * Delegates to the list view rather than the adapter, so the position is counted in the list
     * view's own terms.
     */
    protected Object getItemAt(int position) {
        if (adapter == null || listView == null) {
            return null;
        }
        return listView.getItemAtPosition(position);
    }

    /**
     * Text only counts while the field is visible, so text left in a hidden field does not keep
     * the search panel shown.
     */
    private boolean hasSearchText() {
        return searchEdit != null
                && searchEdit.getText() != null
                && searchEdit.getVisibility() == View.VISIBLE
                && searchEdit.getText().length() > 0;
    }

    private void updateSearchVisibility() {
        if (adapter == null) {
            return;
        }
        // the search box is only shown for longer lists or while a filter is typed
        if (hasSearchText() || adapter.getCount() > 8) {
            searchEdit.setVisibility(View.VISIBLE);
            searchPanel.setVisibility(View.VISIBLE);
        } else {
            searchEdit.setVisibility(View.GONE);
            searchPanel.setVisibility(View.GONE);
        }
    }

    private void updateQuickSearch() {
        // The setter is only called when the current state differs from the wanted one.
        if (shouldEnableQuickSearch()) {
            if (!listView.isQuickSearchEnabled()) {
                listView.setQuickSearchEnabled(true);
            }
        } else if (listView.isQuickSearchEnabled()) {
            listView.setQuickSearchEnabled(false);
        }
    }

    /**
     * Static, so it keeps no implicit reference to the fragment; it reaches the fragment only
     * through mRef, and each callback returns false once that reference is gone.
     */
    private static class EventHandler extends ConfUiHandler<SelectParticipantsDialogFragment> {
        public EventHandler(SelectParticipantsDialogFragment target) {
            super(target);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> boolean handleUICommand(UICommand<T> cmd) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", cmd.toString());
            if (this.mRef == null) {
                return false;
            }
            SelectParticipantsDialogFragment fragment = this.mRef.get();
            if (fragment == null) {
                return false;
            }
            ZmConfUICmdType type = cmd.getCommandInfo().getType();
            T data = cmd.getData();
            // conference status 144 triggers a full reload of the list
            if (type == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED && data instanceof ConfStatusEvent
                    && ((ConfStatusEvent) data).getCmd() == 144) {
                fragment.refreshParticipants();
                return true;
            }
            return false;
        }

        @Override
        public boolean onUserStatusChanged(final int confInstType, int status, long userId, final int changeExt) {
            // only statuses 1, 50 and 51 are forwarded to the user event policy
            if (status != 1 && status != 50 && status != 51) {
                return false;
            }

            if (this.mRef == null) {
                return false;
            }

            SelectParticipantsDialogFragment fragment = this.mRef.get();
            if (fragment == null) {
                return false;
            }
            // A single user is passed to the policy with trigger event 2, the value
            // onSmallBatchUsers responds to.
            fragment.onUserEvent(confInstType, 2, userId);
            return true;
        }

        @Override
        public boolean onUserEvents(int confInstType, boolean isLargeGroup, int eventType, List<UserEvent> userEventList) {
            if (this.mRef == null) {
                return false;
            }
            SelectParticipantsDialogFragment fragment = this.mRef.get();
            if (fragment == null) {
                return false;
            }
            // Only event types 0 and 1 are handled; others are reported as unhandled.
            if (eventType == 0 || eventType == 1) {
                // The batch is forwarded with trigger event 2, like single-user status changes.
                fragment.onUserEvents(confInstType, isLargeGroup, 2, userEventList);
                return true;
            }
            return false;
        }
    }

    private void onUserEvent(int confInstType, int triggerEvent, long userId) {
        // The policy decides how to react and calls back through onRefreshAll or
        // onSmallBatchUsers.
        userEventPolicy.onReceiveUserEvent(confInstType, triggerEvent, userId);
    }

    private void onUserEvents(int confInstType, boolean isLargeGroup, int triggerEvent, List<UserEvent> userEventList) {
        // Large batches, or any batch of a large group, bypass the per-user policy and reload the
        // whole list. For example, 101 events cause a full refresh.
        if (isLargeGroup || userEventList.size() > 100) {
            refreshParticipants();
        } else {
            // A batch of exactly 100 events in a normal group still goes to the policy, which
            // reports back through the callbacks.
            userEventPolicy.onReceiveUserEventForUserInfo(confInstType, triggerEvent, userEventList);
        }
    }
}
