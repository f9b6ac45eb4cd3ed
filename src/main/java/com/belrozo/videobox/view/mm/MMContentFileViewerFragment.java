/*
 * Opens in a SimpleActivity and shows one line that names one file of a chat message and says
 * whether a local copy exists. showFileViewer packs the session, the message and the file index
 * into arguments. onCreateView resolves them through the messenger, the session and the message,
 * then checks the file's local path. If any lookup fails, the view is an empty TextView.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.videomeetings.R;

/** Shows a file sent in a chat: its name and whether it is on the device. */
public class MMContentFileViewerFragment extends ZMDialogFragment {
    public static final String ARG_SESSION = "sessionId";
    public static final String ARG_MESSAGE = "messageId";
    public static final String ARG_FILE_INDEX = "fileIndex";
    public static final String ARG_WEB_FILE = "webFileId";

    public static void showFileViewer(ZMActivity activity, String sessionId, String messageId, String guid,
                                      long fileIndex, String webFileId, int requestCode) {
        Bundle args = new Bundle();
        args.putString(ARG_SESSION, sessionId);
        // The message id is preferred and guid is the fallback; whichever is stored is later
        // passed to getMessageById.
        args.putString(ARG_MESSAGE, messageId != null ? messageId : guid);
        args.putLong(ARG_FILE_INDEX, fileIndex);
        args.putString(ARG_WEB_FILE, webFileId);
        SimpleActivity.show(activity, 0, MMContentFileViewerFragment.class.getName(), args, requestCode, 0, true, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomChatSession session = messenger == null ? null : messenger.getSessionById(args.getString(ARG_SESSION));
        // Each lookup is skipped when the one before gave null, so a missing messenger, session or
        // message all end in the empty view.
        ZoomMessage message = session == null ? null : session.getMessageById(args.getString(ARG_MESSAGE));
        TextView view = new TextView(requireContext());
        if (message != null) {
            // The index is stored as a long and narrowed to int for getLocalFilePath; the
            // on-device text is chosen only when ZmFileUtils.isFile accepts that path.
            boolean local = ZmFileUtils.isFile(message.getLocalFilePath((int) args.getLong(ARG_FILE_INDEX)));
            // Both texts put the file name into their string resource.
            view.setText(getString(local ? R.string.zm_lbl_file_on_device : R.string.zm_lbl_file_on_server,
                    message.getFileName()));
        }
        return view;
    }
}
