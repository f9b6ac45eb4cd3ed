/*
 * Lists the account's meeting templates by name and, on Done, passes the checked one on.
 * onBindList reads the templates from the meeting helper into a field and checks the one whose id
 * matches the argument. onDone maps the first checked position back into that same field, so the
 * names shown and the field must keep one order. The picked template goes to
 * MeetingFragmentHelper.deliver first, and reaches applyTemplate only when deliver returns false.
 */
package com.belrozo.videobox.fragment.schedule;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.TemplateItem;
import com.belrozo.videobox.utils.meeting.MeetingFragmentHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The account's meeting templates, the one of "ARG_SELECT_TEMPLATE_ITEM" checked. Done hands the
 * checked template, under that key, to the form that routed here, or else to
 * {@link #applyTemplate(TemplateItem)}; with nothing checked it does nothing.
 */
public abstract class TemplateBaseFragment extends OptionPickFragment {
    public static final String ARG_SELECT_TEMPLATE_ITEM = "ARG_SELECT_TEMPLATE_ITEM";

    /**
     * Stays empty when there is no meeting helper; onDone indexes it with positions from the list
     * built from it.
     */
    private List<TemplateItem> templates = new ArrayList<>();

    protected abstract void applyTemplate(TemplateItem templateItem);

    @Override
    protected void onBindList(@NonNull Bundle args) {
        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        // Without a helper the field keeps its earlier value, which is empty on the first bind, so
        // no template is offered.
        if (helper != null) {
            templates = helper.getTemplates();
        }
        TemplateItem current = args.getParcelable(ARG_SELECT_TEMPLATE_ITEM);
        List<String> names = new ArrayList<>();
        String checked = null;
        for (TemplateItem template : templates) {
            names.add(template.getName());
            // A null argument leaves nothing checked; if ids repeat, the last matching template's
            // name wins.
            if (current != null && template.getId().equals(current.getId())) {
                checked = template.getName();
            }
        }
        // A null check list, not an empty one, is passed when no template matched.
        showOptions(names, checked == null ? null : Collections.singletonList(checked), false);
    }

    @Override
    protected void onDone() {
        List<Integer> positions = getCheckedPositions();
        if (positions.isEmpty()) {
            return;
        }
        // Only the first checked position counts, and it indexes templates in the same order as
        // the names shown.
        TemplateItem picked = templates.get(positions.get(0));
        if (!MeetingFragmentHelper.deliver(this,
                new Intent().putExtra(ARG_SELECT_TEMPLATE_ITEM, picked))) {
            applyTemplate(picked);
        }
    }
}
