// Stand-in for the chat engine's link-preview callback hub: delivers crawl results on the main looper.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CrawlerLinkPreviewUI {
    private static final CrawlerLinkPreviewUI instance = new CrawlerLinkPreviewUI();

    private final List<ICrawlerLinkPreviewUIListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CrawlerLinkPreviewUI getInstance() {
        return instance;
    }

    public void addListener(ICrawlerLinkPreviewUIListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ICrawlerLinkPreviewUIListener listener) {
        listeners.remove(listener);
    }

    /** The preview image of the page at url was fetched (result 0) or not. */
    public void postImageDownloaded(final int result, final String url) {
        handler.post(() -> {
            for (ICrawlerLinkPreviewUIListener l : new ArrayList<>(listeners)) {
                l.OnDownloadImage(result, url);
            }
        });
    }

    public void postCrawlResult(final IMProtos.CrawlLinkResponse response) {
        handler.post(() -> {
            for (ICrawlerLinkPreviewUIListener l : new ArrayList<>(listeners)) {
                l.OnLinkCrawlResult(response);
            }
        });
    }

    public interface ICrawlerLinkPreviewUIListener {
        void OnDownloadImage(int result, String url);

        void OnDownloadFavicon(int result, String url);

        void OnLinkCrawlResult(IMProtos.CrawlLinkResponse response);
    }

    public static class SimpleCrawlerLinkPreviewUIListener implements ICrawlerLinkPreviewUIListener {
        @Override public void OnDownloadImage(int result, String url) { }
        @Override public void OnDownloadFavicon(int result, String url) { }
        @Override public void OnLinkCrawlResult(IMProtos.CrawlLinkResponse response) { }
    }
}
