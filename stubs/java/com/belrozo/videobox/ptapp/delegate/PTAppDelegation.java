// Stand-in for the engine's delegate that knows the web pages of the signed-in site.
package com.belrozo.videobox.ptapp.delegate;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;

public class PTAppDelegation {
    public static final int URL_PRIVACY_CN = 20;
    public static final int URL_PRIVACY = 21;
    private static final String DEFAULT_SITE = "https://belrozo.example";
    private static final PTAppDelegation instance = new PTAppDelegation();

    public static PTAppDelegation getInstance() {
        return instance;
    }

    /** The page of the type on the signed-in site (or the default site); null for an unknown type. */
    @Nullable
    public String getURLByType(int type) {
        String site = PTApp.getInstance().getWebDomain();
        site = site == null ? DEFAULT_SITE : site;
        switch (type) {
            case URL_PRIVACY_CN:
                return site + "/cn/privacy";
            case URL_PRIVACY:
                return site + "/privacy";
            default:
                return null;
        }
    }
}
