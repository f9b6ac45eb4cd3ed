// Stand-in for the conference engine's cloud document dashboard and the document server behind it:
// the meeting's documents in memory, answered with UI commands on the main looper.
package com.belrozo.videobox.confapp;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import java.util.ArrayList;
import java.util.List;

public class CloudDocumentMgr {
    private final List<ConfAppProtos.CloudDocumentItem> documents = new ArrayList<>();
    private int serverError;

    public void addDocument(@NonNull String docId, @NonNull String title, int status) {
        documents.add(ConfAppProtos.CloudDocumentItem.newBuilder()
                .setDocId(docId).setTitle(title).setStatus(status).build());
    }

    /** The server's answer to the next requests: 0 serves them, another code refuses them. */
    public void setServerError(int code) {
        serverError = code;
    }

    /** Asks for the list; it comes as DASHBOARD_LIST (code, documents). */
    public void requestDocumentList() {
        List<ConfAppProtos.CloudDocumentItem> list = serverError == 0
                ? new ArrayList<>(documents) : new ArrayList<ConfAppProtos.CloudDocumentItem>();
        ConfInstanceManager.getInstance().fireUICommand(ZmConfUICmdType.DASHBOARD_LIST,
                new Pair<>(serverError, list));
    }

    /** A document's status changed on the server; it comes as DASHBOARD_UPDATE_DOC_STATUS. */
    public void setDocumentStatus(@NonNull String docId, int status) {
        int index = indexOf(docId);
        if (index < 0) {
            return;
        }
        documents.set(index, documents.get(index).toBuilder().setStatus(status).build());
        ConfInstanceManager.getInstance().fireUICommand(ZmConfUICmdType.DASHBOARD_UPDATE_DOC_STATUS,
                new Pair<>(docId, status));
    }

    /** Renames a document; the new list follows as DASHBOARD_LIST. */
    public boolean renameDocument(@NonNull String docId, @NonNull String title) {
        int index = indexOf(docId);
        if (index < 0 || title.trim().isEmpty() || serverError != 0) {
            return false;
        }
        documents.set(index, documents.get(index).toBuilder().setTitle(title.trim()).build());
        requestDocumentList();
        return true;
    }

    private int indexOf(String docId) {
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).getDocId().equals(docId)) {
                return i;
            }
        }
        return -1;
    }
}
