/*
 * Works as a pass-through screen: onCreate opens the system picker once, and onActivityResult
 * collects the returned addresses and finishes, either with them or with RESULT_CANCELED. Each
 * method reads the maximum count and the gif option from the launching intent.
 */
package us.zoom.proguard;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Picks photos through the system's document picker and returns their content addresses under
 * {@link PhotoPickerBuilder#EXTRA_SELECTED_PHOTOS}, at most the count asked for. The system picker
 * has no camera; without gifs it offers only still images.
 */
public class PhotoPickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already has the picker open, so starting it again would show a
        // second one.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is offered only when more than one photo is allowed; the count
        // defaults to 1.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(PhotoPickerBuilder.EXTRA_MAX_COUNT, 1) > 1);
        if (!getIntent().getBooleanExtra(PhotoPickerBuilder.EXTRA_SHOW_GIF, false)) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp"});
        }
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> photos = new ArrayList<>();
        int max = getIntent().getIntExtra(PhotoPickerBuilder.EXTRA_MAX_COUNT, 1);
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // The picker can return more items than max, so the extra ones are dropped: with max 3
            // and 5 chosen, the first 3 are kept.
            for (int i = 0; clip != null && i < clip.getItemCount() && photos.size() < max; i++) {
                photos.add(clip.getItemAt(i).getUri().toString());
            }
            Uri uri = data.getData();
            // A single pick comes back in getData rather than in clip data, so it is used only
            // when the clip gave nothing.
            if (photos.isEmpty() && uri != null) {
                photos.add(uri.toString());
            }
        }
        // A cancelled pick or an empty result both report RESULT_CANCELED.
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPickerBuilder.EXTRA_SELECTED_PHOTOS, photos));
        }
        finish();
    }
}
