/*
 * Lists cloud documents in a conference dialog, driven by UI commands. observeUiCommands maps
 * three command types to observers: a list result fills the dialog or shows an error, a UI change
 * closes it, and a status update refreshes one document. Renaming goes through a separate status
 * dialog on the parent fragment manager. Static helpers show the dialog only when its tag should
 * be shown and dismiss it by tag.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.livedata.CmdLiveDataHelper;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmUIUtils;

public class CloudDocumentsDialog extends ConfDocumentDialogBase {
    private static final String TAG = "com.belrozo.videobox.conference.ui.dialog.k0";

    protected CmdLiveDataHelper observerHelper = new CmdLiveDataHelper();

    public static boolean dismissIfShown(FragmentManager fragmentManager) {
        return ZMDialogFragment.dismiss(fragmentManager, TAG);
    }

    public static void showIfNotShown(FragmentManager fragmentManager) {
        Bundle bundle = new Bundle();
        // The same bundle handed to shouldShow becomes the new dialog's arguments.
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG, bundle)) {
            ZMDialogFragment cloudDocumentsDialog = new CloudDocumentsDialog();
            cloudDocumentsDialog.setArguments(bundle);
            cloudDocumentsDialog.showNow(fragmentManager, TAG);
        }
    }

    @Override
    protected void showRenameDialog(String id, String title) {
        DocumentStatusDialog.show(getParentFragmentManager(), id, title);
    }

    @Override
    protected void observeUiCommands() {
        HashMap<ZmConfUICmdType, Observer> conditions = new HashMap<>();
        conditions.put(ZmConfUICmdType.DASHBOARD_LIST, new Observer<Pair<Integer, List<ConfAppProtos.CloudDocumentItem>>>() {
            @Override
            public void onChanged(Pair<Integer, List<ConfAppProtos.CloudDocumentItem>> result) {
                // The pair holds a result code and the document list, and code 0 means success.
                // For example, Pair(0, docs) updates the list, while Pair(3, docs) ignores docs
                // and shows error 3, but only while the dialog still has a context. Loading is
                // hidden in either case.
                Integer code = result.first;
                List<ConfAppProtos.CloudDocumentItem> documents = result.second;
                if (code.intValue() == 0) {
                    CloudDocumentsDialog.this.updateDocumentList(documents);
                } else if (CloudDocumentsDialog.this.getContext() != null) {
                    CloudDocumentsDialog.this.showErrorCode(code.intValue());
                }
                CloudDocumentsDialog.this.hideLoading();
            }
        });
        conditions.put(ZmConfUICmdType.CLOUD_DOCUMENT_UI_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // Any value, including false, closes the dialog.
                CloudDocumentsDialog.this.dismiss();
            }
        });
        conditions.put(ZmConfUICmdType.DASHBOARD_UPDATE_DOC_STATUS, new Observer<Pair<String, Integer>>() {
            @Override
            public void onChanged(Pair<String, Integer> idAndStatus) {
                // The pair carries a document id and its new status code.
                CloudDocumentsDialog.this.updateDocumentStatus(idAndStatus.first, idAndStatus.second.intValue());
            }
        });
        this.observerHelper.observeUICmds(getLifecycleActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), conditions);
    }
}
