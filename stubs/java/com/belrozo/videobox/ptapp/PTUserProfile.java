// Stand-in for the engine's profile of the signed-in user, as its server sends it.
package com.belrozo.videobox.ptapp;

import androidx.annotation.Nullable;

public class PTUserProfile {
    @Nullable
    private PTAppProtos.CountryCodelistProto callinCountryCodes;

    /** The countries the account can call in from and out to; null before the server sent them. */
    @Nullable
    public PTAppProtos.CountryCodelistProto getCallinCountryCodes() {
        return callinCountryCodes;
    }

    /** The server sends the account's country list. */
    public void setCallinCountryCodes(@Nullable PTAppProtos.CountryCodelistProto list) {
        callinCountryCodes = list;
    }
}
