/*
 * Bottom notice telling the host that people are waiting on hold, with a click that calls the
 * conference UI view model. showOnHoldNotice reads the on-hold list and builds a one-person or a
 * count message. It then updates the notice already registered under the class-name tag, or shows
 * this instance if none is registered. When the list is empty, every notice is removed through
 * dismissAll.
 */
package com.belrozo.videobox.conference.ui.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.conference.viewmodel.ViewModelHelper;
import com.belrozo.videobox.conference.viewmodel.model.ConfUiViewModel;
import com.belrozo.videobox.confapp.CmmUser;

import java.util.List;

import us.zoom.videomeetings.R;

/**
 * <p>Waiting room入会提醒</p>
 */
public class WaitingRoomEnteredDialog extends BaseConfBottomDialog {

    /**
     * <P>清除所有的WaitingRoomEnteredDialog</P>
     * @return 返回时候有修改WaitingRoomEnteredDialog的标记
     */
    public static boolean dismissAll(FragmentManager fragmentManager) {
        // A null manager reports that nothing changed.
        if (fragmentManager == null) {
            return false;
        }
        boolean changed = false;
        List<Fragment> fragments = fragmentManager.getFragments();
        // Checks every fragment by type, not by tag, so all instances are dismissed; the result is
        // true if at least one was found.
        for (Fragment fragment: fragments) {
            if (fragment instanceof WaitingRoomEnteredDialog) {
                ((WaitingRoomEnteredDialog) fragment).dismiss();
                changed = true;
            }
        }
        return changed;
    }

    /**
     * <p>处理弹窗底部按钮的点击事件</p>
     */
    @Override
    protected void onClickBottomButton() {
        // Looks up the conference UI view model for this activity by class name; if there is none,
        // the click does nothing.
        ConfUiViewModel confUiViewModel = (ConfUiViewModel) ViewModelHelper.getInstance().getViewModel(getLifecycleActivity(), ConfUiViewModel.class.getName());
        if (confUiViewModel != null) {
            confUiViewModel.handleWaitingRoomNoticeClick();
        }
    }

    /**
     * <p>显示waiting room入会提醒</p>
     * <p>更新入会人数</p>
     */
    public void showOnHoldNotice(@NonNull FragmentManager fragmentManager) {
        IDefaultConfInst inst = ConfInstanceManager.getInstance().getDefaultConfInst();
        List<CmmUser> waitingUserList = inst.getClientOnHoldUserList();
        // Worked cases: one user gives the one-entered message with that user's screen name, 3
        // users give the multiple message with 3, and 0 users remove any notice.
        int size = waitingUserList.size();
        String tips;
        if (size == 1) {
            CmmUser cmmUser = waitingUserList.get(0);
            // A null first entry stops here, so the existing notice keeps its old text.
            if (cmmUser == null) {
                return;
            }
            tips = VideoBoxApplication.getNonNullInstance().getString(R.string.zm_waiting_room_one_entered_msg_153844, cmmUser.getScreenName());
        } else if (size > 1) {
            tips = VideoBoxApplication.getNonNullInstance().getString(R.string.zm_waiting_room_multiple_entered_msg_153844, size);
        } else {
            if (hasDialog(fragmentManager)) {
                // 如果在更新数量时人数为空要去除弹窗
                dismissAll(fragmentManager);
            }
            return;
        }
        // The notice that gets updated is the tagged fragment, which may be a different instance
        // from the one this method is called on.
        if (hasDialog(fragmentManager)) {
            // 如果已经在显示了，更新人数即可
            ((WaitingRoomEnteredDialog) fragmentManager.findFragmentByTag(WaitingRoomEnteredDialog.class.getName())).updateContent(tips, size);
        } else {
            showDialog(fragmentManager, tips, size);
        }
    }

    /**
     * True when any fragment is registered under this class's name tag.
     */
    public boolean hasDialog(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return false;
        }
        WaitingRoomEnteredDialog dialog = (WaitingRoomEnteredDialog)fragmentManager.findFragmentByTag(WaitingRoomEnteredDialog.class.getName());
        if (dialog != null) {
            return true;
        }
        return false;
    }

    /**
     * <p>执行弹窗展示以及弹窗的初始化</p>
     * @param title 弹窗标题
     * @param userNum 入会人数
     */
    private void showDialog(@NonNull FragmentManager fragmentManager, String title, int userNum) {
        if (fragmentManager == null) {
            return;
        }
        // Running the pending transactions right after show means a following hasDialog call
        // already finds this fragment, so a quick second notice updates it instead of showing
        // another.
        show(fragmentManager, WaitingRoomEnteredDialog.class.getName());
        // 同步显示
        fragmentManager.executePendingTransactions();
        // 显示后才设置
        updateContent(title, userNum);
    }
}
