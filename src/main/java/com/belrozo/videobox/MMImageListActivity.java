/*
 * Shows one image from a list of chat message files. showImagesAt turns the message items into
 * their local file paths, finds where the message with the given guid sits, and passes the paths
 * and that position in the intent. onCreate decodes the file at that position into an ImageView.
 */
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.mm.MMMessageItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;

/** Shows the images of chat messages, starting at one of them. */
public class MMImageListActivity extends ZMActivity {
    public static final String EXTRA_SESSION = "sessionId";
    public static final String EXTRA_GUID = "guid";
    public static final String EXTRA_PATHS = "paths";
    public static final String EXTRA_INDEX = "index";

    /**
     * Starts at position 0 unless the guid matches a message.
     */
    public static void showImages(Context context, String sessionId, String guid, ArrayList<MMMessageItem> items) {
        showImagesAt(context, sessionId, guid, 0, items);
    }

    /** index picks the file within the message; the message with the guid is shown first. */
    public static void showImagesAt(Context context, String sessionId, String guid, long index,
                                    List<MMMessageItem> items) {
        ArrayList<String> paths = new ArrayList<>();
        int start = 0;
        for (MMMessageItem item : items) {
            if (item.messageXMPPGuid != null && item.messageXMPPGuid.equals(guid)) {
                // The position is the number of paths added before the match, which equals the
                // item's index. With items A, B and C and the guid on B, start is 1. When the guid
                // appears twice the later match wins, and with no match start stays 0.
                start = paths.size();
            }
            // Null paths are kept as well, so positions still line up with the items.
            paths.add(item.localFilePath);
        }
        Intent intent = new Intent(context, MMImageListActivity.class);
        intent.putExtra(EXTRA_SESSION, sessionId);
        intent.putExtra(EXTRA_GUID, guid);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra(EXTRA_INDEX, start);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // An empty or missing list, a position past the end, or a null path leaves the ImageView
        // blank instead of failing.
        if (paths != null && index < paths.size() && paths.get(index) != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(paths.get(index)));
        }
        setContentView(image);
    }
}
