package com.belrozo.videobox.fragment;

import us.zoom.androidlib.app.ZMFragment;

/** The chat input; its files picked for sending carry the id the server gave them. */
public class MMChatInputFragment extends ZMFragment {
    public static class SelectedFile {
        private final String id;

        public SelectedFile(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
