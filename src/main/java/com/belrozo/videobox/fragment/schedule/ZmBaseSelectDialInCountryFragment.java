/*
 * Shows the dial-in countries from the arguments by name, with the preselected ids checked, and on
 * Done reports the change as two id lists. onBindList fills the countries and preselected fields,
 * and onDone compares them with the checked positions. Those positions index countries, so the
 * names shown and that list must keep one order. Subclasses hear of an empty country list right
 * after the list is shown, and get the added and removed ids in onCountriesSelected.
 */
package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The dial-in countries of "ARG_DIALIN_COUNTRIES", those of "ARG_DIALIN_SELECT_COUNTRIES"
 * (their ids) ticked. Done reports the countries ticked and unticked against the preselected ones.
 */
public abstract class ZmBaseSelectDialInCountryFragment extends OptionPickFragment {
    /**
     * Filled by addAll and never cleared; checked positions index this list.
     */
    private final List<CountryItem> countries = new ArrayList<>();
    private final List<String> preselected = new ArrayList<>();

    protected abstract void onEmptyCountryList();

    protected abstract void onCountriesSelected(@Nullable ArrayList<String> addCountries,
                                                @Nullable ArrayList<String> minusCountries);

    @Override
    protected void onBindList(@NonNull Bundle args) {
        ArrayList<CountryItem> all = args.getParcelableArrayList("ARG_DIALIN_COUNTRIES");
        ArrayList<String> selected = args.getStringArrayList("ARG_DIALIN_SELECT_COUNTRIES");
        if (all != null) {
            countries.addAll(all);
        }
        if (selected != null) {
            preselected.addAll(selected);
        }
        List<String> names = new ArrayList<>();
        List<String> checked = new ArrayList<>();
        for (CountryItem country : countries) {
            names.add(country.getName());
            // Preselection is matched by id, while the check list passed on holds names.
            if (preselected.contains(country.getId())) {
                checked.add(country.getName());
            }
        }
        showOptions(names, checked, true);
        // Called after showOptions, so the empty list is already bound when the subclass reacts.
        if (countries.isEmpty()) {
            onEmptyCountryList();
        }
    }

    @Override
    protected void onDone() {
        List<String> selected = new ArrayList<>();
        for (int position : getCheckedPositions()) {
            selected.add(countries.get(position).getId());
        }
        // Set difference both ways: with preselected [a, b] and ticked [b, c], add becomes [c] and
        // minus becomes [a]. Ids left unchanged appear in neither list, and both lists are passed
        // even when empty.
        ArrayList<String> add = new ArrayList<>(selected);
        add.removeAll(preselected);
        ArrayList<String> minus = new ArrayList<>(preselected);
        minus.removeAll(selected);
        onCountriesSelected(add, minus);
    }
}
