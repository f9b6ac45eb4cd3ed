/*
 * Shows a web page in the WebView from BaseWebViewFragment, with JavaScript and DOM storage on and
 * a suffix added to the user agent. The page loads with a header that carries the digital-signage
 * zak from PTApp. In onViewCreated, cookies passed in the arguments replace the stored ones for
 * the page url, and the fragment registers itself as the JavaScript object "Android". Page scripts
 * call JSBridge4PTWB with base64 data, which saveBase64File writes to the public Downloads folder
 * under a random name.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

public class WebBridgeFragment extends BaseWebViewFragment {

  public static final String COOKIES_KEY = "cookies";

  public static final String SAVE_PNG = "savePNG";
  public static final String SAVE_JPG = "saveJPG";
  public static final String SAVE_PDF = "savePDF";

  public static void launch(ZMActivity activity, Bundle args) {
    SimpleActivity.show(activity, 0, WebBridgeFragment.class.getName(), args, 0, 0, false, 0);
  }

  public static void launch(Fragment f, Bundle args) {
    if (f == null) {
      return;
    }
    SimpleActivity.show(f, WebBridgeFragment.class.getName(), args, 0, 0, false, 0);
  }

  /**
   * Reached from page scripts as Android.JSBridge4PTWB(funName, param): funName picks the file
   * type and param is the base64 payload. It runs on a WebView thread, not the main thread, and an
   * IOException propagates to the bridge.
   */
  @JavascriptInterface
  public void JSBridge4PTWB(String funName, String param) throws IOException {
    saveBase64File(funName, param);
  }

  @Override
  protected void configureWebSettings(WebSettings settings) {
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setUserAgentString(
        settings.getUserAgentString()
            + ";MYAPP/ANDROID,VIDEOCLIENT,Webview");
  }

  @Override
  protected void loadPage() {
    if (webView != null && !ZmStringUtils.isEmptyOrNull(url)) {
      webView.loadUrl(url, buildHeaders());
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Bundle bundle = getArguments();
    if (bundle != null) {
      List<String> cookies = bundle.getStringArrayList(COOKIES_KEY);
      // Existing cookies are cleared only when the list is non-empty, so a missing or empty list
      // leaves them as they are.
      if (!ZmCollectionsUtils.isListEmpty(cookies)) {
        clearCookies();
        for (String cookie : cookies) {
          addCookie(cookie);
        }
      }
    }

    if (webView != null) {
      webView.addJavascriptInterface(this, "Android");
    }
  }

  private Map<String, String> buildHeaders() {
    Map<String, String> map = new HashMap<>();
    String zak = PTApp.getInstance().getDigitalSignageZak();
    map.put("zm_wb_client_zak", zak);

    return map;
  }

  private void addCookie(String cookie) {
    // Cookies are tied to url, so nothing is stored without one. On L and later the store is
    // flushed; earlier releases sync through CookieSyncManager, and only while a context is
    // attached.
    if (ZmStringUtils.isEmptyOrNull(url)) {
      return;
    }

    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    cookieManager.setCookie(url, cookie);
    if (ZmOsUtils.isAtLeastL()) {
      cookieManager.flush();
    } else {
      if (getContext() != null) {
        CookieSyncManager.createInstance(getContext())
            .sync();
      }
    }
  }

  private void clearCookies() {
    if (ZmStringUtils.isEmptyOrNull(url)) {
      return;
    }
    CookieManager cookieManager = CookieManager.getInstance();
    // On L and later only session cookies are removed; earlier releases remove all cookies.
    if (ZmOsUtils.isAtLeastL()) {
      cookieManager.removeSessionCookies(null);
    } else {
      cookieManager.removeAllCookie();
    }
  }

  private void saveBase64File(String tag, String base64) throws IOException {
    // pick the file suffix from the tag
    String suffix = "";
    if (TextUtils.equals(tag, SAVE_PDF)) {
      suffix = ".pdf";
    } else if (TextUtils.equals(tag, SAVE_PNG)) {
      suffix = ".png";
    } else if (TextUtils.equals(tag, SAVE_JPG)) {
      suffix = ".jpg";
    }
    // A tag other than the three save constants writes nothing.
    if (ZmStringUtils.isEmptyOrNull(suffix)) {
      return;
    }
    // A random UUID name makes each save a new file; the stream opens in overwrite mode and the
    // finally block closes it even if the write fails.
    File file = new File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            + "/" + UUID.randomUUID() + suffix);
    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
    FileOutputStream stream = new FileOutputStream(file, false);
    try {
      stream.write(bytes);
      stream.flush();
    } finally {
      stream.close();
    }
  }
}
