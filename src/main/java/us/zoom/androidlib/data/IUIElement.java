package us.zoom.androidlib.data;

/** A screen that queued event actions run against. */
public interface IUIElement {
}
