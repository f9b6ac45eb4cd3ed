/*
 * Lets the user edit the current meeting's topic on a screen opened through SimpleActivity.
 * onCreateView fills the field with the topic, or sets a hint built from the user's screen name,
 * but only while the conference is connected. A text watcher keeps the save button and the clear
 * icon in step with the field. The save button, any editor action and back all end in dismiss,
 * which closes the keyboard and finishes the fragment. Saving dismisses only after a network check
 * and, for non-blank text, a successful setMeetingTopic call.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmNetworkUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

/**
 * zm_meeting_topic.xml
 * 修改会议主题
 *
 */
public class MeetingTopicFragment extends ZMDialogFragment implements View.OnClickListener {
    private static final String TAG = "ConfMeetingTopicFragment";

    private EditText topicEdit;
    private Button saveButton;
    private Button backButton;
    private ImageView clearImage;

    /**
     * A null parent is ignored. Otherwise SimpleActivity gets an empty argument bundle along with
     * its fixed option values.
     */
    public static void open(Fragment parentFragment) {
        if (parentFragment == null) {
            return;
        }
        Bundle args = new Bundle();
        SimpleActivity.show(parentFragment, MeetingTopicFragment.class.getName(), args, 0,
                3, false, 0);
    }

    @Override
    public void dismiss() {
        // Overridden so every closing path hides the soft keyboard and finishes the fragment
        // instead of dismissing a dialog. The host is cast to ZMActivity for the keyboard call.
        ZMActivity parentActivity = (ZMActivity) getLifecycleActivity();
        ZmKeyboardUtils.closeSoftKeyboardInActivity(parentActivity);
        this.finishFragment(true);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.imgClear) {
            clearTopic();
        } else if (id == R.id.btnBack) {
            goBack();
        } else if (id == R.id.btnSave) {
            saveTopic();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_meeting_topic, container, false);

        topicEdit = view.findViewById(R.id.edtMeetingTopic);
        saveButton = view.findViewById(R.id.btnSave);
        backButton = view.findViewById(R.id.btnBack);
        clearImage = view.findViewById(R.id.imgClear);

        topicEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save stays disabled for empty or whitespace-only text: for example, "   "
                // disables it while " a" enables it. The clear icon, by contrast, shows for any
                // non-empty text, spaces included.
                if (s.length() <= 0 || ZmStringUtils.isEmptyOrSpace(s)) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }
                // 编辑框内容为空的时候隐藏删除按钮
                if (s.length() <= 0) {
                    clearImage.setVisibility(View.INVISIBLE);
                } else {
                    clearImage.setVisibility(View.VISIBLE);
                }
            }
        });

        // 如果当前在会中，就用当前的会议主题。
        if (ConfInstanceManager.getInstance().getConfMgr().isConfConnected()) {
            String topic = ConfInstanceManager.getInstance().getConfMgr().getMeetingTopic();
            ZMLog.d(TAG, "topic == " + topic);
            if (!ZmStringUtils.isEmptyOrNull(topic)) {
                // 显示当前会议主题，光标停留在最后
                topicEdit.setText(topic);
                topicEdit.setSelection(topicEdit.length());
            } else {
                // With no topic, the hint is formatted from the local user's screen name, and only
                // if the user list returns that user.
                CmmUser user = ConfInstanceManager.getInstance().getUserList().getMyself();
                if (user != null) {
                    topicEdit.setHint(String.format(getString(R.string.zm_mi_meeting_topic_name_105983),
                            user.getScreenName()));
                }
            }
        }

        clearImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Every editor action, whatever its id, triggers a save and is reported as handled.
        topicEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                saveTopic();
                return true;
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing here
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing here
    }

    private void saveTopic() {
        FragmentActivity parentActivity = getLifecycleActivity();
        ZmKeyboardUtils.closeSoftKeyboard(parentActivity, saveButton);

        // Without a data network a toast is shown, and the screen stays open with the typed text
        // kept.
        if (!ZmNetworkUtils.hasDataNetwork(parentActivity)) {
            showToast(getString(R.string.zm_msg_disconnected_try_again));
            return;
        }

        // The text is trimmed before the check, so a blank topic closes the screen without calling
        // setMeetingTopic. A failed set keeps the screen open after a toast.
        String topicStr = topicEdit.getText().toString().trim();
        ZMLog.d(TAG, "topic == " + topicStr);
        if (!ZmStringUtils.isEmptyOrNull(topicStr)) {
            boolean isSuc = ConfInstanceManager.getInstance().getConfMgr()
                    .setMeetingTopic(topicStr);
            if (!isSuc) {
                showToast(getString(R.string.zm_lbl_profile_change_fail_cannot_connect_service));
            } else {
                this.dismiss();
            }
        } else {
            this.dismiss();
        }
    }

    private void clearTopic() {
        topicEdit.setText("");
    }

    private void showToast(String message) {
        FragmentActivity activity = getLifecycleActivity();
        // No toast is shown when the fragment has no activity.
        if (activity == null) {
            return;
        }

        ZMToast.show(activity, message, Toast.LENGTH_LONG);
    }

    private void goBack() {
        this.dismiss();
    }
}
