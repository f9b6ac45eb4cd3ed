/*
 * Subclasses register for the document commands and feed the results back through
 * updateDocumentList, updateDocumentStatus, showErrorCode and hideLoading. onCreateView finds the
 * list, progress and error views. onViewCreated starts observing before it sends the request, so
 * the reply is not missed. Each row is tagged with its document id, which is how a later status
 * update finds its row.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * The meeting's cloud documents: asks the meeting for them once the view exists and lists them,
 * each with its status and a rename button; or shows the error code of a failed request.
 */
public abstract class ConfDocumentDialogBase extends ZMDialogFragment {
    @Nullable
    private LinearLayout listView;
    @Nullable
    private View loadingView;
    @Nullable
    private TextView errorView;

    protected abstract void showRenameDialog(String id, String title);

    /** Starts listening to the meeting's document commands; the view exists by then. */
    protected abstract void observeUiCommands();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_cloud_documents, container, false);
        listView = view.findViewById(R.id.listDocuments);
        loadingView = view.findViewById(R.id.progressLoading);
        errorView = view.findViewById(R.id.txtError);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeUiCommands();
        ConfInstanceManager.getInstance().getCloudDocumentMgr().requestDocumentList();
    }

    protected void updateDocumentList(@Nullable List<ConfAppProtos.CloudDocumentItem> documents) {
        // A null list leaves the current rows and error text as they are. An empty list clears the
        // rows and hides the error.
        if (listView == null || documents == null) {
            return;
        }
        // The list is rebuilt from scratch each time, so rows for removed documents disappear.
        listView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(listView.getContext());
        for (final ConfAppProtos.CloudDocumentItem document : documents) {
            View row = inflater.inflate(R.layout.zm_cloud_document_item, listView, false);
            // updateDocumentStatus uses this tag with findViewWithTag to find the row. If two rows
            // share an id, only the first match is updated.
            row.setTag(document.getDocId());
            ((TextView) row.findViewById(R.id.txtTitle)).setText(document.getTitle());
            setStatus(row, document.getStatus());
            Button rename = row.findViewById(R.id.btnRename);
            rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row captures its own document, so its button renames that document
                    // using the title it had when the list was built.
                    showRenameDialog(document.getDocId(), document.getTitle());
                }
            });
            listView.addView(row);
        }
        // A successful list hides an earlier error. The loading view is left for hideLoading to
        // handle.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    protected void showErrorCode(int code) {
        if (errorView != null) {
            // The numeric code is formatted into the message, so for example code 3 fills the
            // message's number with 3.
            errorView.setText(getString(R.string.zm_msg_cloud_document_error, code));
            errorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    protected void updateDocumentStatus(String id, int status) {
        // A status for an id that has no row, or one that arrives before the view exists, is
        // dropped.
        View row = listView == null ? null : listView.findViewWithTag(id);
        if (row != null) {
            setStatus(row, status);
        }
    }

    /**
     * The status number is formatted into the label as it is, not mapped to a word.
     */
    private void setStatus(@NonNull View row, int status) {
        ((TextView) row.findViewById(R.id.txtStatus)).setText(getString(R.string.zm_lbl_cloud_document_status, status));
    }
}
