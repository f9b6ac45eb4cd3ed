/*
 * Country picker opened through SimpleActivity. show packs the country list into the arguments,
 * onCreateView turns each item into a label of country name and calling code, and a tap returns
 * the picked item as a serializable extra with RESULT_OK through finishFragment. CountryCodeItem
 * also saves itself to and reads itself from preferences as a JSON string with the keys code, iso,
 * name, number, display and calltype.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.utils.CountryNameUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/** Lists countries; the one tapped returns under the extra "countryCode". */
public class SelectCountryCodeFragment extends ZMDialogFragment {
    public static final String RESULT_ARG_COUNTRY_CODE = "countryCode";
    protected static final String ARG_LIST = "countryList";
    /** The old callers' look option; this list has one look. */
    protected static final String ARG_OPTION = "option";

    /** A country that can be called: its calling code without '+', ISO id and name. */
    public static class CountryCodeItem implements Serializable {
        public String countryCode;
        public String isoCountryCode;
        public String countryName;
        /**
         * number, displaynumber and calltype are extra data: the three-argument constructor sets
         * them to null, null and 0, and they are stored and restored with the item.
         */
        public String number;
        public String displaynumber;
        public int calltype;

        public CountryCodeItem(String countryCode, String isoCountryCode, String countryName) {
            this(countryCode, isoCountryCode, countryName, null, null, 0);
        }

        public CountryCodeItem(String countryCode, String isoCountryCode, String countryName, String number,
                               String displaynumber, int calltype) {
            this.countryCode = countryCode;
            this.isoCountryCode = isoCountryCode;
            this.countryName = countryName;
            this.number = number;
            this.displaynumber = displaynumber;
            this.calltype = calltype;
        }

        /** The item saved under the key, or null. */
        @Nullable
        public static CountryCodeItem readFromPreference(String key) {
            // When nothing is saved under the key, the method returns null before any parsing.
            String saved = PreferenceUtil.readStringValue(key, null);
            if (saved == null) {
                return null;
            }
            try {
                // Missing keys read leniently: optString gives an empty string for code, iso and
                // name, the fallback null for number and display, and optInt gives 0 for calltype.
                // Only text that does not parse as a JSON object returns null.
                JSONObject json = new JSONObject(saved);
                return new CountryCodeItem(json.optString("code"), json.optString("iso"), json.optString("name"),
                        json.optString("number", null), json.optString("display", null), json.optInt("calltype"));
            } catch (JSONException e) {
                return null;
            }
        }

        public void savePreference(String key) {
            JSONObject json = new JSONObject();
            try {
                // put with a null value removes the key, so a null number or display is left out
                // and reads back as null.
                json.put("code", countryCode).put("iso", isoCountryCode).put("name", countryName)
                        .put("number", number).put("display", displaynumber).put("calltype", calltype);
            } catch (JSONException e) {
                // On a JSONException nothing is written, and any value already saved under the key
                // stays.
                return;
            }
            PreferenceUtil.saveStringValue(key, json.toString());
        }
    }

    public static void show(@NonNull Fragment fragment, ArrayList<CountryCodeItem> list, boolean option,
                            int requestCode) {
        SimpleActivity.show(fragment, SelectCountryCodeFragment.class.getName(), createArgs(list, option),
                requestCode, 0, false, 0);
    }

    @NonNull
    protected static Bundle createArgs(ArrayList<CountryCodeItem> list, boolean option) {
        Bundle args = new Bundle();
        // The list travels as a Serializable; ArrayList and CountryCodeItem both implement
        // Serializable, which this requires.
        args.putSerializable(ARG_LIST, list);
        args.putBoolean(ARG_OPTION, option);
        return args;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // items must be non-null, because the loop below dereferences it, so show or createArgs
        // has to be given a list.
        final List<CountryCodeItem> items = (List<CountryCodeItem>) requireArguments().getSerializable(ARG_LIST);
        List<String> labels = new ArrayList<>();
        for (CountryCodeItem item : items) {
            // For example, an item with iso FR and code 33 gives the name CountryNameUtils returns
            // for FR followed directly by (+33), with no space.
            labels.add(CountryNameUtils.getCountryName(item.isoCountryCode) + "(+" + item.countryCode + ")");
        }
        View view = inflater.inflate(R.layout.zm_select_country_code, container, false);
        ListView list = view.findViewById(R.id.countryList);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent data = new Intent();
                // The labels were built in list order, so the tapped position indexes the same
                // item in items.
                data.putExtra(RESULT_ARG_COUNTRY_CODE, items.get(position));
                onCountrySelected(data);
            }
        });
        return view;
    }

    /** Returns the pick to the screen that opened this one. */
    protected void onCountrySelected(@NonNull Intent data) {
        finishFragment(Activity.RESULT_OK, data);
    }
}
