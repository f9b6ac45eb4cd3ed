/*
 * Base dialog that turns conference user events into calls to onUserAction with an action and a
 * list of user ids. onCreateDialog registers two groups of observers before the dialog is built.
 * The first group handles four command events from ConfHandler and CmmUserList. The second handles
 * the ON_USER_UI_EVENTS stream, and only its type-1 events are forwarded. Every observer is
 * registered through one CmdLiveDataHelper and bound to the fragment's view lifecycle.
 * onDestroyView removes them all.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.conference.module.confinst.ConfHandler;
import com.belrozo.videobox.conference.viewmodel.livedata.CmdLiveDataHelper;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.CmdEvent;

/**
 * <p>这是一个Dialog的基类，将{@link ZmConfLiveDataType}中跟用户信息相关的命令抽象到这里，
 * 让一些跟用户信息有关的弹窗更容易实现。</p>
 */
public abstract class ConfObserverDialog extends BaseConfDialogFragment {

    /**
     * Holds every registration made in onCreateDialog, so that onDestroyView can remove them all
     * in a single call.
     */
    private CmdLiveDataHelper liveDataRegistry = new CmdLiveDataHelper();

    private void observeUserUiEvents() {
        HashMap<ZmConfLiveDataType, Observer> typeObserverMap = new HashMap<>();

        typeObserverMap.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
            @Override
            public void onChanged(@Nullable UserUiEvent event) {
                // A null event is reported through throwNullPointException under the stream's
                // name; the return stops the handler from reading a null event if that call
                // returns normally.
                if (event == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
                    return;
                }
                int type = event.getType();
                int action = event.getAction();
                List<Long> userList = event.getUserIds();
                // Only type 1 reaches onUserAction; events of any other type are dropped without
                // any action.
                if (type == 1) {
                    onUserAction(action, userList);
                }
            }
        });
        // Both observer groups are tied to the fragment's view lifecycle owner, which is the same
        // lifetime onDestroyView ends.
        liveDataRegistry.addConfLiveDataObservers(
                getLifecycleActivity(),
                ZmUIUtils.getFragmentViewLifecycleOwner(this),
                typeObserverMap
        );
    }

    /**
     * Each of the four commands forwards its event's action and user ids unchanged; the only
     * difference between them is the label used when an event is null.
     */
    private void observeCmdEvents() {
        SparseArray<Observer> cmdObserverMap = new SparseArray<>();
        cmdObserverMap.put(ConfHandler.CMD_HOST_CHANGED, new Observer<CmdEvent>() {
            @Override
            public void onChanged(@Nullable CmdEvent cmdEvent) {
                if (cmdEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_HOST_CHANGED");
                    return;
                }
                onUserAction(cmdEvent.getAction(), cmdEvent.getUserIds());
            }
        });
        cmdObserverMap.put(CmmUserList.CMD_ASSIGN_COHOST, new Observer<CmdEvent>() {
            @Override
            public void onChanged(@Nullable CmdEvent cmdEvent) {
                if (cmdEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_ASSIGNCOHOST");
                    return;
                }
                onUserAction(cmdEvent.getAction(), cmdEvent.getUserIds());
            }
        });
        cmdObserverMap.put(CmmUserList.CMD_REVOKE_COHOST, new Observer<CmdEvent>() {
            @Override
            public void onChanged(@Nullable CmdEvent cmdEvent) {
                if (cmdEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_USER_REVOKECOHOST");
                    return;
                }
                onUserAction(cmdEvent.getAction(), cmdEvent.getUserIds());
            }
        });
        // Keyed by a raw command id; it is handled exactly like the three entries above.
        cmdObserverMap.put(27, new Observer<CmdEvent>() {
            @Override
            public void onChanged(@Nullable CmdEvent cmdEvent) {
                if (cmdEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_BO_MODERATOR_CHANGED");
                    return;
                }
                onUserAction(cmdEvent.getAction(), cmdEvent.getUserIds());
            }
        });
        liveDataRegistry.addConfCmdObservers(getLifecycleActivity(),
                ZmUIUtils.getFragmentViewLifecycleOwner(this),
                cmdObserverMap);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Both groups are registered before super builds the dialog; each time the dialog is
        // created they are registered again, and onDestroyView removes them.
        observeCmdEvents();
        observeUserUiEvents();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Observers are removed before the superclass tears down the view, so none of them fires
        // into a destroyed view.
        liveDataRegistry.removeObservers();
        super.onDestroyView();
    }
}
