/*
 * A single Robolectric test for the web bridge screen. It signs in and launches the fragment from
 * a chat-home activity, with a page URL and a cookie list in its arguments. It hosts the fragment
 * in a SimpleActivity built from the started intent. It then reads the shadow WebView to check the
 * loaded URL, the zak request header and the stored cookie. Finally it calls the JavaScript
 * interface registered as Android to save a file into the public Downloads folder.
 */
package com.belrozo.videobox.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private static final String URL = "https://acme.example.com/signage";

    @Test
    public void loadsPageWithCookiesAndTokenAndSavesFilesFromBridge() throws Exception {
        // Signing in gives the app the digital signage zak that the page request must carry.
        PTApp.getInstance().loginWithSsoUrl("https://acme.example.com");
        IMActivity host = Robolectric.buildActivity(IMActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString(BaseWebViewFragment.ARGS_URL, URL);
        // Cookies are passed as name=value strings; sid=42 must then be found in the CookieManager
        // for the same URL.
        args.putStringArrayList(WebBridgeFragment.COOKIES_KEY, new ArrayList<>(Arrays.asList("sid=42")));
        WebBridgeFragment.launch(host, args);
        // launch only starts an intent, so the page activity is built from it to create and run
        // the fragment.
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment's root view is the WebView itself, and its shadow records the last load and
        // the registered JavaScript interfaces.
        ShadowWebView web = shadowOf((WebView) page.getFragment().getView());
        assertEquals(URL, web.getLastLoadedUrl());
        assertEquals(PTApp.getInstance().getDigitalSignageZak(),
                web.getLastAdditionalHttpHeaders().get("zm_wb_client_zak"));
        assertTrue(CookieManager.getInstance().getCookie(URL).contains("sid=42"));

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creating the folder ensures listFiles below returns an array, since it returns null for
        // a path that is not a directory.
        downloads.mkdirs();
        // The object registered under the name Android is the fragment itself, so bridge calls go
        // straight to it.
        WebBridgeFragment bridge = (WebBridgeFragment) web.getJavascriptInterface("Android");
        // Four bytes used as file content, compared byte for byte after saving.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        // The payload is Base64 text as a page would send it, and the SAVE_PNG command writes the
        // decoded bytes to a .png file.
        bridge.JSBridge4PTWB(WebBridgeFragment.SAVE_PNG, Base64.encodeToString(png, Base64.DEFAULT));
        // An unrecognised command with the same payload must save nothing, which is why exactly
        // one file is expected.
        bridge.JSBridge4PTWB("saveGIF", Base64.encodeToString(png, Base64.DEFAULT));

        File[] saved = downloads.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));
    }
}
