// Stand-in for the chat engine's link-preview callback hub: the screens that listen for crawl results.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

public class CrawlerLinkPreviewUI {
    private static final CrawlerLinkPreviewUI instance = new CrawlerLinkPreviewUI();

    private final List<ICrawlerLinkPreviewUIListener> listeners = new ArrayList<>();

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
