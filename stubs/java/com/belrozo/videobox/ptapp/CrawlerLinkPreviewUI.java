// Stand-in for the chat engine's link-preview callback hub: the screens that listen for crawl results.
package com.belrozo.videobox.ptapp;

/**
 * Keeps one shared, duplicate-free set of link-preview listeners; nothing in this stub ever calls
 * them back.
 */
public class CrawlerLinkPreviewUI {
    private static final CrawlerLinkPreviewUI instance = new CrawlerLinkPreviewUI();

    private final ListenerHub<ICrawlerLinkPreviewUIListener> listeners = new ListenerHub<>();

    public static CrawlerLinkPreviewUI getInstance() {
        return instance;
    }

    public void addListener(ICrawlerLinkPreviewUIListener listener) {
        listeners.add(listener);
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
