/*
 * Opens the template picker inside SimpleActivity with the current template preselected, and
 * returns the picked template as this screen's result under ARG_SELECT_TEMPLATE_ITEM.
 */
package com.belrozo.videobox.fragment.schedule;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.TemplateItem;

/** The account's templates in SimpleActivity; the picked one is the result. */
public class TemplateListFragment extends TemplateBaseFragment {
    public static void show(@NonNull Fragment fragment, @Nullable TemplateItem current, int requestCode) {
        Bundle args = new Bundle();
        // A null current is stored as well, so onBindList finds nothing to check.
        args.putParcelable(ARG_SELECT_TEMPLATE_ITEM, current);
        SimpleActivity.show(fragment, TemplateListFragment.class.getName(), args, requestCode, 0, false, 0);
    }

    @Override
    protected void applyTemplate(TemplateItem templateItem) {
        // Reached only when deliver in the base class returned false.
        returnResult(new Intent().putExtra(ARG_SELECT_TEMPLATE_ITEM, templateItem));
    }
}
