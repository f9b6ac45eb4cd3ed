package us.zoom.proguard;

/** Told when a search list's results become empty or not. */
public interface UpdateEmptyViewListener {
    void onUpdateEmptyView(boolean empty);
}
