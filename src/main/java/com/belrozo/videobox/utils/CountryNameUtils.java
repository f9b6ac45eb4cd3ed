package com.belrozo.videobox.utils;

import androidx.annotation.Nullable;

import java.util.Locale;

public class CountryNameUtils {
    /** The country's name in the user's language, e.g. "Japan" for "JP". */
    public static String getCountryName(@Nullable String isoCountryCode) {
        if (isoCountryCode == null) {
            return "";
        }
        return new Locale("", isoCountryCode.toUpperCase(Locale.US)).getDisplayCountry();
    }
}
