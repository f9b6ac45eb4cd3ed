/*
 * Drives a form for reporting a participant: the user ticks issue categories, may enter an email,
 * may attach one photo, and then sends. All form state lives in ZmInMeetingReportMgr's issue
 * controller, and the views only mirror it. Every change (issue tap, email edit, photo picked or
 * removed) is written to the controller first. It is then followed by updateSubmitState, which
 * enables Send when the manager reports the data complete. onCreateView gives the controller the
 * activity and onDestroyView clears it, while attaching a photo runs through a storage-permission
 * request, the photo picker and onActivityResult.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.confapp.meeting.report.ZmInMeetingReportMgr;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.monitorlog.ReportMonitorLog;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.util.PrivacyPolicyDialogs;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmLanguageUtils;
import us.zoom.androidlib.utils.ZmPermissionUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.PhotoPickerBuilder;
import us.zoom.videomeetings.R;

public class ReportParticipantIssuesFragment extends ZMDialogFragment implements View.OnClickListener {
    private static final String TAG = "ReportParticipantIssuesFragment";

    private static final boolean DEBUG_FLAG = false;

    /**
     * Shared by the permission request and the picker launch; both onActivityResult and
     * handlePermissionResult check it before acting.
     */
    private static final int REQUEST_CODE_PHOTO = 1000;
    private static final int RESULT_OK_FLAG = 1;

    private View closeButton;
    private View sendButton;
    private View attachPhotoButton;

    private View offensiveOption;
    private View suicideOption;
    private View privateInfoOption;
    private View spamOption;
    private View copyrightOption;
    private View impersonationOption;
    private View otherOption;

    private View offensiveTick;
    private View suicideTick;
    private View privateInfoTick;
    private View spamTick;
    private View copyrightTick;
    private View impersonationTick;
    private View otherTick;

    private EditText emailInput;
    private TextView emailTitle;

    private View previewContainer;
    private ImageView previewDelete;
    private ImageView previewImage;

    private TextView privacyDeclaration;
    private NestedScrollView scrollView;

    /**
     * Every edit, including the one made by initEmail's setText, is saved to the controller and
     * then re-evaluates Send.
     */
    private final TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (emailInput == null) {
                return;
            }
            ZmInMeetingReportMgr.getInstance().getIssueCtrl().saveMsgEmaill(emailInput.getText());
            updateSubmitState();
        }
    };

    /**
     * Lets accessibility services read the email text, or its hint when the text is empty.
     */
    private void setupEmailInput() {
        if (emailInput == null) {
            return;
        }
        emailInput.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence hint = emailInput.getHint();
                String hintTalk = "";
                if (hint != null) {
                    // Each "..." run is removed from the hint and the text before they are spoken;
                    // for example, a hint "Email..." is read as "Email".
                    hintTalk = hint.toString().replaceAll("\\.\\.\\.", "");
                    if (ZmStringUtils.isEmptyOrNull(hintTalk)) {
                        hintTalk = "";
                    }
                }

                CharSequence text = emailInput.getText();
                String textTalk = "";
                if (text != null) {
                    textTalk = text.toString().replaceAll("\\.\\.\\.", "");
                    if (ZmStringUtils.isEmptyOrNull(textTalk)) {
                        textTalk = "";
                    }
                }
                // Typed text wins over the hint. When both end up empty, the node keeps whatever
                // super already set.
                String finalText = textTalk;
                if (ZmStringUtils.isEmptyOrNull(finalText)) {
                    finalText = hintTalk;
                }
                if (!ZmStringUtils.isEmptyOrNull(finalText)) {
                    info.setText(finalText);
                }
            }
        });
        // Registered before initEmail runs in onCreateView, so the initial setText already goes
        // through the watcher and is saved.
        emailInput.addTextChangedListener(emailTextWatcher);
    }

    /**
     * Only a ZMActivity host gets the privacy link. The Chinese privacy URL type is used when the
     * app language is Chinese, otherwise the general one, and the link is attached to
     * privacyDeclaration with the privacy-policy title.
     */
    private void showPrivacyDeclaration() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof ZMActivity) {
            String privacyURL = null;
            if (ZmLanguageUtils.isChineseLanguage()) {
                privacyURL = PTAppDelegation.getInstance().getURLByType(PTAppDelegation.URL_PRIVACY_CN);
            } else {
                privacyURL = PTAppDelegation.getInstance().getURLByType(PTAppDelegation.URL_PRIVACY);
            }
            PrivacyPolicyDialogs.setupPrivacyLink((ZMActivity) activity, privacyDeclaration, R.string.zm_lbl_report_participant_issue_privacy_declaration_150328, getString(R.string.zm_title_privacy_policy), ZmStringUtils.safeString(privacyURL));
        }
    }

    private void onClickBtnAttachPhoto() {
        ZMLog.i(TAG, "onClickBtnAttachPhoto");
        // When this check returns false, the picker is not opened here. The flow resumes after the
        // permission answer in handlePermissionResult, which calls this method again.
        if (!ZmPermissionUtils.checkAndRequestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", REQUEST_CODE_PHOTO)) {
            return;
        }
        openPhotoPicker();
    }

    private void submitReport() {
        ReportMonitorLog.logSend();
        ZmInMeetingReportMgr.getInstance().getIssueCtrl().done();
        postDismiss();
    }

    private void onClickDeleteImage() {
        // The controller drops the image first. The preview is then blanked with a transparent
        // drawable and hidden, and Send is re-evaluated, since removing the photo can change
        // whether the data is complete.
        ZmInMeetingReportMgr.getInstance().getIssueCtrl().onClickDeleteImage();
        if (previewImage != null) {
            previewImage.setImageResource(R.drawable.zm_transparent);
        }
        if (previewContainer != null) {
            previewContainer.setVisibility(View.GONE);
        }
        updateSubmitState();
    }

    /**
     * 刷新已经选中的图片
     */
    private void refreshChosenImages() {
        if (previewContainer == null || previewImage == null) {
            return;
        }
        // Only the first chosen path is previewed, matching the picker's one-photo limit. A path
        // starting with "content:" is parsed into a Uri so Glide loads it as a content URI;
        // anything else goes to Glide as a plain path string. An empty list or a null first entry
        // hides the preview.
        ArrayList<String> imagePathList = ZmInMeetingReportMgr.getInstance().getIssueCtrl().getChosenImagesList();
        if (!imagePathList.isEmpty() && imagePathList.get(0) != null) {
            ZMLog.d(TAG,
                    "initChosenImages, imagePaths.size = " + imagePathList.size() + ", imagePaths[0] = " + imagePathList.get(0));
            previewContainer.setVisibility(View.VISIBLE);
            String image = imagePathList.get(0);
            if (image.startsWith("content:")) {
                Glide.with(this).load(Uri.parse(image)).into(previewImage);
            } else {
                Glide.with(this).load(image).into(previewImage);
            }
        } else {
            previewContainer.setVisibility(View.GONE);
        }
    }

    private void initEmail() {
        if (emailInput != null) {
            emailInput.setText(ZmInMeetingReportMgr.getInstance().getIssueCtrl().getMsgEmail());
        }
    }

    private void updateIssueTicks() {
        // Each tick mirrors one bit of the controller's bitmask, using the same values as
        // handleIssueClick. For example, chosenIssues 0x240 (576) shows only the offensive (0x40)
        // and spam (0x200) ticks.
        int chosenIssues = ZmInMeetingReportMgr.getInstance().getIssueCtrl().getChosenIssues();

        if (offensiveTick != null) {
            offensiveTick.setVisibility((chosenIssues & 0x40) != 0 ? View.VISIBLE : View.GONE);
        }
        if (suicideTick != null) {
            suicideTick.setVisibility((chosenIssues & 0x80) != 0 ? View.VISIBLE : View.GONE);
        }
        if (privateInfoTick != null) {
            privateInfoTick.setVisibility((chosenIssues & 0x100) != 0 ? View.VISIBLE : View.GONE);
        }
        if (spamTick != null) {
            spamTick.setVisibility((chosenIssues & 0x200) != 0 ? View.VISIBLE : View.GONE);
        }
        if (copyrightTick != null) {
            copyrightTick.setVisibility((chosenIssues & 0x400) != 0 ? View.VISIBLE : View.GONE);
        }
        if (impersonationTick != null) {
            impersonationTick.setVisibility((chosenIssues & 0x800) != 0 ? View.VISIBLE : View.GONE);
        }
        if (otherTick != null) {
            otherTick.setVisibility((chosenIssues & 1) != 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Logs the dismissal and hides the soft keyboard tied to emailInput while an activity
        // exists. It then ends the screen through finishFragment(true) instead of the dialog's own
        // dismissal.
        ReportMonitorLog.logDismiss();
        FragmentActivity context = getLifecycleActivity();
        if (context != null) {
            ZmKeyboardUtils.closeSoftKeyboard(context, emailInput);
        }
        finishFragment(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code saves nothing, but the submit state and scroll
        // below still run.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            // The picker returns the chosen paths under "SELECTED_PHOTOS". They are stored in the
            // controller before the preview is rebuilt from it.
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            ZmInMeetingReportMgr.getInstance().getIssueCtrl().saveImages(photos);
            refreshChosenImages();
        } else {
            ZMLog.d(TAG, "onActivityResult, requestCode = REQUEST_CODE_CHOOSE_PICTURE, photos empty");
        }
        updateSubmitState();
        // Returning from the picker scrolls to the bottom.
        scrollPage(View.FOCUS_DOWN);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity. Any other view that has this listener, which covers the
        // seven issue options, falls through to handleIssueClick, and the keyboard is hidden after
        // every tap.
        if (view == closeButton) {
            dismiss();
        } else if (view == sendButton) {
            submitReport();
        } else if (view == attachPhotoButton) {
            onClickBtnAttachPhoto();
        } else if (view == previewDelete) {
            onClickDeleteImage();
        } else {
            handleIssueClick(view);
        }
        clearEmailFocusAndHideKeyboard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The controller gets the activity before anything else and keeps it until onDestroyView
        // sets it back to null.
        ZmInMeetingReportMgr.getInstance().getIssueCtrl().setContext(getLifecycleActivity());

        View view = inflater.inflate(R.layout.zm_meeting_report_issues, container, false);
        if (view == null) {
            return null;
        }
        // bindViews must run first because every later step reads the fields it fills, and each
        // step tolerates a missing view. Send is evaluated only after the ticks, images and email
        // have been restored from the controller, and the page then starts scrolled to the top.
        bindViews(view);
        setupEmailInput();
        showPrivacyDeclaration();
        refreshChosenImages();
        updateIssueTicks();
        initEmail();
        updateSubmitState();
        scrollPage(View.FOCUS_UP);
        return view;
    }

    @Override
    public void onDestroyView() {
        ZmInMeetingReportMgr.getInstance().getIssueCtrl().setContext(null);
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The permission result is not handled inline but pushed to the event task manager under
        // "ReportParticipantPermissionResult". When the action runs, it forwards the result to
        // handlePermissionResult only if the UI element it receives is this fragment type. The
        // parameters are final so the action can capture them.
        getNonNullEventTaskManagerOrThrowException()
                .pushLater("ReportParticipantPermissionResult", new EventAction("ReportParticipantPermissionResult") {
                    @Override
                    public void run(IUIElement iuiElement) {
                        if (iuiElement instanceof ReportParticipantIssuesFragment) {
                            ((ReportParticipantIssuesFragment) iuiElement).handlePermissionResult(requestCode, permissions, grantResults);
                        }
                    }
                });
    }

    public static void show(Context context) {
        if (!(context instanceof ZMActivity)) {
            return;
        }
        // Only a ZMActivity can host the form, which opens inside SimpleActivity identified by
        // this class's name; any other context is ignored.
        SimpleActivity.show((ZMActivity) context, 0, ReportParticipantIssuesFragment.class.getName(), null, 0, 3, false, 2);
    }

    private void openPhotoPicker() {
        // Limits the picker to one photo, with no camera, GIFs allowed and preview on; its result
        // returns to onActivityResult under REQUEST_CODE_PHOTO.
        PhotoPickerBuilder.builder()
            .setPhotoCount(1)
            .setShowCamera(false)
            .setShowGif(true)
            .setPreviewEnabled(true)
            .start(this, REQUEST_CODE_PHOTO);
    }

    private void clearEmailFocusAndHideKeyboard() {
        FragmentActivity context = getLifecycleActivity();
        // Skipped when the layout has no email field or the fragment has no activity.
        if (emailInput != null && context != null) {
            emailInput.clearFocus();
            ZmKeyboardUtils.closeSoftKeyboard(context, emailInput);
        }
    }

    private void bindViews(View root) {
        closeButton = root.findViewById(R.id.btnClose);
        sendButton = root.findViewById(R.id.btnSend);
        attachPhotoButton = root.findViewById(R.id.btnAttachPhoto);

        offensiveOption = root.findViewById(R.id.ZMReportIssueOffensive);
        suicideOption = root.findViewById(R.id.ZMReportIssueSuicide);
        privateInfoOption = root.findViewById(R.id.ZMReportIssuePrivateInfo);
        spamOption = root.findViewById(R.id.ZMReportIssueSpam);
        copyrightOption = root.findViewById(R.id.ZMReportIssueCopyright);
        impersonationOption = root.findViewById(R.id.ZMReportIssueImpersonation);
        otherOption = root.findViewById(R.id.ZMReportIssueOther);

        offensiveTick = root.findViewById(R.id.offensiveTick);
        suicideTick = root.findViewById(R.id.suicideTick);
        privateInfoTick = root.findViewById(R.id.privateInfoTick);
        spamTick = root.findViewById(R.id.spamTick);
        copyrightTick = root.findViewById(R.id.copyrightTick);
        impersonationTick = root.findViewById(R.id.impersonationTick);
        otherTick = root.findViewById(R.id.otherTick);

        emailInput = root.findViewById(R.id.ZMReportEmail);
        emailTitle = root.findViewById(R.id.txtEmailTitle);
        privacyDeclaration = root.findViewById(R.id.ZMReportPrivacyDeclaration);

        previewContainer = root.findViewById(R.id.previewContainer);
        previewDelete = root.findViewById(R.id.previewDelete);
        previewImage = root.findViewById(R.id.previewImage);
        scrollView = root.findViewById(R.id.scrollView);

        // Each control that exists gets this fragment as its listener, so onClick dispatches every
        // tap by identity.
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(this);
        }
        if (attachPhotoButton != null) {
            attachPhotoButton.setOnClickListener(this);
        }

        if (offensiveOption != null) {
            offensiveOption.setOnClickListener(this);
        }
        if (suicideOption != null) {
            suicideOption.setOnClickListener(this);
        }
        if (privateInfoOption != null) {
            privateInfoOption.setOnClickListener(this);
        }
        if (spamOption != null) {
            spamOption.setOnClickListener(this);
        }
        if (copyrightOption != null) {
            copyrightOption.setOnClickListener(this);
        }
        if (impersonationOption != null) {
            impersonationOption.setOnClickListener(this);
        }
        if (otherOption != null) {
            otherOption.setOnClickListener(this);
        }

        if (previewDelete != null) {
            previewDelete.setOnClickListener(this);
        }

        // A missing conference context counts as not logged in, so the email title and field are
        // shown. For a logged-in user both are hidden.
        IDefaultConfContext defaultConfContext = ConfInstanceManager.getInstance().getDefaultConfContext();
        boolean isLoginUser = defaultConfContext != null && defaultConfContext.isLoginUser();

        if (emailTitle != null) {
            emailTitle.setVisibility(isLoginUser ? View.GONE : View.VISIBLE);
        }
        if (emailInput != null) {
            emailInput.setVisibility(isLoginUser ? View.GONE : View.VISIBLE);
        }

        TextView txtTitle = root.findViewById(R.id.txtTitle);
        // In silent mode the title is replaced with the waiting-room report text.
        if (txtTitle != null && defaultConfContext != null && defaultConfContext.inSilentMode()) {
            txtTitle.setText(getString(R.string.zm_report_issue_in_waiting_room_311387));
        }
    }

    private void handleIssueClick(View view) {
        ZMLog.i(TAG, "onClickReportItem");

        int chosenFlag = 0;
        String chosenString = "";
        if (view == offensiveOption) {
            chosenFlag = 64;
            chosenString = getString(R.string.zm_lbl_report_participant_issue_offensive_200528);
        } else if (view == suicideOption) {
            chosenFlag = 128;
            chosenString = getString(R.string.zm_lbl_report_participant_issue_suicide_200528);
        } else if (view == privateInfoOption) {
            chosenFlag = 256;
            chosenString = getString(R.string.zm_lbl_report_participant_issue_private_info_200528);
        } else if (view == spamOption) {
            chosenFlag = 512;
            chosenString = getString(R.string.zm_lbl_report_participant_issue_spam_200528);
        } else if (view == copyrightOption) {
            chosenFlag = 1024;
            chosenString = getString(R.string.zm_lbl_report_participant_issue_copyright_200528);
        } else if (view == impersonationOption) {
            chosenFlag = 2048;
            chosenString = getString(R.string.zm_lbl_report_participant_issue_impersonation_200528);
        } else if (view == otherOption) {
            chosenFlag = 1;
            chosenString = getString(R.string.zm_lbl_report_participant_issue_other_301491);
        }
        // isSelected is true when the option's bit is currently clear; saveIssues then gets the
        // bit, otherwise 0. For example, with chosen issues 64, tapping spam gives 64 & 512 = 0,
        // so saveIssues(512) is called; tapping offensive gives 64 & 64 = 64, so saveIssues(0) is
        // called. A view matching no option keeps flag 0, so isSelected is true and saveIssues(0)
        // is called with an empty label.
        boolean isSelected = (ZmInMeetingReportMgr.getInstance().getIssueCtrl().getChosenIssues() & chosenFlag) == 0;

        ZmInMeetingReportMgr.getInstance().getIssueCtrl().saveIssues(isSelected ? chosenFlag : 0);

        updateIssueTicks();

        updateSubmitState();

        if (view != null) {
            // The accessibility announcement uses the label and the new selected state, after the
            // ticks and Send have been refreshed.
            ZmInMeetingReportMgr.getInstance().announceOnClickOption(view, chosenString, isSelected);
        }
    }

    private void scrollPage(int direction) {
        if (scrollView == null) {
            return;
        }
        // Posting runs fullScroll only after the current call, such as onCreateView or
        // onActivityResult, has returned. The runnable captures the direction and checks
        // scrollView again when it runs.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (scrollView != null) {
                    scrollView.fullScroll(direction);
                }
            }
        });

    }

    private void updateSubmitState() {
        if (sendButton == null) {
            return;
        }

        // Send's enabled state simply follows the manager's isDataComplete and is recomputed after
        // each change rather than observed.
        if (ZmInMeetingReportMgr.getInstance().isDataComplete()) {
            sendButton.setEnabled(true);
        }else {
            sendButton.setEnabled(false);
        }
    }

    /**
     * Re-entering onClickBtnAttachPhoto checks the permission again before opening the picker.
     * Null arrays are ignored.
     */
    protected void handlePermissionResult(int requestCode, String permissions[], int[] grantResults) {
          if (permissions == null || grantResults == null) {
               return;
          }
          // permissions and grantResults are read as parallel arrays. Each granted storage entry
          // for REQUEST_CODE_PHOTO restarts the attach flow, once per such entry.
          for (int i = 0; i < permissions.length; i++) {
               if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED && requestCode == REQUEST_CODE_PHOTO) {
                         onClickBtnAttachPhoto();
                    }
               }
          }
     }
}
