package us.zoom.androidlib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class ZmCountryRegionUtils {
    /** The device's country, upper-case ISO: the SIM's, else the network's, else the locale's. */
    @Nullable
    public static String getIsoCountryCode(@Nullable Context context) {
        String iso = null;
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            iso = tm.getSimCountryIso();
            if (ZmStringUtils.isEmptyOrNull(iso)) {
                iso = tm.getNetworkCountryIso();
            }
        }
        if (ZmStringUtils.isEmptyOrNull(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return ZmStringUtils.isEmptyOrNull(iso) ? null : iso.toUpperCase(Locale.US);
    }

    /** The country's calling code without '+', e.g. "1" for "US"; "" for an unknown country. */
    public static String isoCountryCode2PhoneCountryCode(@Nullable String iso) {
        int code = iso == null ? 0 : PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso.toUpperCase(Locale.US));
        return code == 0 ? "" : String.valueOf(code);
    }
}
