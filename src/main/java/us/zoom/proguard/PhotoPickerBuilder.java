/*
 * Collects the picker options as extras on a private Intent, then copies them onto the Intent that
 * starts PhotoPickerActivity from a fragment. The result comes back in that fragment's
 * onActivityResult under the given request code. Each setter returns the builder, so the setters
 * chain and can be called in any order.
 */
package us.zoom.proguard;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/** Opens the photo picker; the paths chosen come back under {@link #EXTRA_SELECTED_PHOTOS}. */
public class PhotoPickerBuilder {
    public static final String EXTRA_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    /**
     * Only a holder for extras and never started itself. Calling a setter twice overwrites the
     * earlier value under the same key.
     */
    private final Intent options = new Intent();

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public PhotoPickerBuilder setPhotoCount(int count) {
        options.putExtra(EXTRA_MAX_COUNT, count);
        return this;
    }

    public PhotoPickerBuilder setShowCamera(boolean show) {
        options.putExtra(EXTRA_SHOW_CAMERA, show);
        return this;
    }

    public PhotoPickerBuilder setShowGif(boolean show) {
        options.putExtra(EXTRA_SHOW_GIF, show);
        return this;
    }

    public PhotoPickerBuilder setPreviewEnabled(boolean enabled) {
        options.putExtra(EXTRA_PREVIEW_ENABLED, enabled);
        return this;
    }

    public void start(@NonNull Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), PhotoPickerActivity.class);
        // Copies every extra set so far; an option never set is simply absent from the started
        // Intent.
        intent.putExtras(options);
        fragment.startActivityForResult(intent, requestCode);
    }
}
