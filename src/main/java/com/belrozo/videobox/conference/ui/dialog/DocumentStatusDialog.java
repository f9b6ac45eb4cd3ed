/*
 * Shows a single-line text input prefilled with a cloud document's title and, on submit, asks the
 * meeting's cloud document manager to rename that document by id. The id and title travel in the
 * fragment arguments that show sets, and onCreateDialog and submit read them back later.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import us.zoom.videomeetings.R;

/** Renames a cloud document of the meeting. */
public class DocumentStatusDialog extends ConfInputDialogBase {
    private static final String ARG_DOC_ID = "docId";
    private static final String ARG_TITLE = "title";

    /**
     * Without a fragment manager nothing is shown; the class name serves as the fragment tag.
     */
    public static void show(@Nullable FragmentManager fm, String docId, String title) {
        if (fm == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(ARG_DOC_ID, docId);
        args.putString(ARG_TITLE, title);
        DocumentStatusDialog dialog = new DocumentStatusDialog();
        dialog.setArguments(args);
        dialog.show(fm, DocumentStatusDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The heading is placed in the arguments before the base builds the dialog, so it is there
        // when the base reads it.
        requireArguments().putString(ARG_TEXT, getString(R.string.zm_title_rename));
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // The title is prefilled only on first creation; after a recreation, the text the user had
        // typed is left in place.
        if (savedInstanceState == null) {
            inputEdit.setText(requireArguments().getString(ARG_TITLE));
        }
        return dialog;
    }

    /** Renames the document and closes; a blank or refused title keeps it open. */
    @Override
    protected void submit() {
        // The dialog closes only when the manager's rename returns true.
        if (ConfInstanceManager.getInstance().getCloudDocumentMgr()
                .renameDocument(requireArguments().getString(ARG_DOC_ID), inputEdit.getText().toString())) {
            dismiss();
        }
    }
}
