package us.zoom.proguard;

/** The state a message row moved to. */
public class MessageStateInfo {
}
