/*
 * Hosts the meeting template picker inside TemplateOptionActivity. show() adds the fragment over
 * the content view, passing the current template and the user id as arguments. The chosen template
 * is forwarded to the activity through onTemplateSelected.
 */
package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.TemplateOptionActivity;
import com.belrozo.videobox.ptapp.TemplateItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * 选择会议模板的界面
 */
public class TemplateOptionFragment extends TemplateBaseFragment {

    private static final String TAG = "ZmTemplateOptionFragment";

    public static void show(ZMActivity activity, @Nullable TemplateItem templateItem, @Nullable String userId) {
        final ZMDialogFragment retFragment = new TemplateOptionFragment();
        Bundle args = new Bundle();
        // putParcelable accepts null, so a missing template is stored as a null entry.
        args.putParcelable("ARG_SELECT_TEMPLATE_ITEM", templateItem);
        args.putString("ARG_USER_ID", userId);
        retFragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content,
                        retFragment,
                        TemplateOptionFragment.class.getName())
                .commit();
    }

    @Override
    protected void applyTemplate(TemplateItem templateItem) {
        final FragmentActivity activity = getLifecycleActivity();
        // Only a TemplateOptionActivity host receives the choice; in any other activity it is
        // ignored without error.
        if (activity instanceof TemplateOptionActivity) {
            ((TemplateOptionActivity) activity).onTemplateSelected(templateItem);
        }
    }
}
