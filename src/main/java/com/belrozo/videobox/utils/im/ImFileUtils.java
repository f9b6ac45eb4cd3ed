package com.belrozo.videobox.utils.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.fragment.MMChatFragment;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMMessageItem;

import java.io.File;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

/** Chat helpers: files of messages, numbers and links in them, pin rights. */
public class ImFileUtils {
    /** True when the file is on the server or on the device; otherwise says it is unavailable. */
    public static boolean checkOpenFile(ZMActivity activity, MMMessageItem item) {
        return (item != null && !ZmStringUtils.isEmptyOrNull(item.webFileId)) || checkOpenPendingFile(activity, item);
    }

    /** A file whose upload did not finish opens only from the device. */
    public static boolean checkOpenPendingFile(ZMActivity activity, MMMessageItem item) {
        if (item != null && ZmFileUtils.isFile(item.localFilePath)) {
            return true;
        }
        ZMToast.show(activity, R.string.zm_msg_file_unavailable, Toast.LENGTH_SHORT);
        return false;
    }

    /** Where a message's file is saved: files/im/session/message, with the index past the first file. */
    public static String getDownloadFilePath(String sessionId, String messageId, int fileIndex) {
        File dir = new File(VideoBoxApplication.getNonNullInstance().getFilesDir(), "im/" + sessionId);
        return new File(dir, fileIndex > 0 ? messageId + "_" + fileIndex : messageId).getPath();
    }

    public static void openUrl(@Nullable Context context, @Nullable String url) {
        if (context == null || ZmStringUtils.isEmptyOrNull(url)) {
            return;
        }
        Uri uri = Uri.parse(url.contains("://") ? url : "https://" + url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** 9 to 11 digits, the length of meeting ids. */
    public static boolean isMeetingNumber(@Nullable String text) {
        return text != null && text.matches("\\d{9,11}");
    }

    /** "+" and 8 to 15 digits: a full international number that is called at once. */
    public static boolean isDirectDialNumber(@Nullable String text) {
        return text != null && text.matches("\\+\\d{8,15}");
    }

    /** 7 to 15 digits, with an optional "+". */
    public static boolean isPhoneNumber(@Nullable String text) {
        return text != null && text.matches("\\+?\\d{7,15}");
    }

    @Nullable
    private static ZoomGroup getGroup(String groupId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger == null ? null : messenger.getGroupById(groupId);
    }

    public static boolean isPinEnabledForGroup(String groupId) {
        ZoomGroup group = getGroup(groupId);
        return group != null && group.getPinSetting() != ZoomGroup.PIN_DISABLED;
    }

    public static boolean isPinAdminOnlyGroup(String groupId) {
        ZoomGroup group = getGroup(groupId);
        return group != null && group.getPinSetting() == ZoomGroup.PIN_ADMINS;
    }

    /** One-to-one chats may pin with any known buddy. */
    public static boolean isPinEnabledForBuddy(String jid) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger != null && messenger.getBuddyWithJID(jid) != null;
    }

    /** Opens the chat in the pane of the screen that holds the manager. */
    public static void startChat(FragmentManager fm, String sessionId) {
        if (fm != null && sessionId != null) {
            MMChatFragment.showAsPane(fm, sessionId);
        }
    }
}
