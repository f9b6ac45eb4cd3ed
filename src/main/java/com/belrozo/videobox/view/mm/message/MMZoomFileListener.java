/*
 * Callback pair notified with an MMZoomFile when one is added or removed.
 */
package com.belrozo.videobox.view.mm.message;

import com.belrozo.videobox.view.mm.MMZoomFile;

interface MMZoomFileListener {
    void onFileAdded(MMZoomFile mmZoomFile);

    void onFileRemoved(MMZoomFile mmZoomFile);
}
