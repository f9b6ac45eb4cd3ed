package us.zoom.proguard;

/** Posted on the EventBus when a link in a message is clicked. */
public class LinkClickEvent {
    public final String text;
    public final String url;

    public LinkClickEvent(String text, String url) {
        this.text = text;
        this.url = url;
    }
}
