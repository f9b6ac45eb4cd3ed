package us.zoom.proguard;

/** The options of a message row's option button. */
public class MessageViewOptions {
}
