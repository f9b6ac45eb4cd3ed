// Stand-in for the native phone (SIP) engine's call API.
package com.belrozo.videobox.sip.server;

import androidx.annotation.Nullable;

public class ISIPCallAPI {
    private final ISIPCallControlAPI sipCallControlAPI = new ISIPCallControlAPI();

    @Nullable
    public ISIPCallControlAPI getSipCallControlAPI() {
        return sipCallControlAPI;
    }
}
