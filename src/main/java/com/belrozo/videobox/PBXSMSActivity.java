/*
 * Shows the recipient numbers it was started with as one comma-separated line.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMActivity;

/** A text conversation through the phone plan with the given numbers. */
public class PBXSMSActivity extends ZMActivity {
    public static final String EXTRA_NUMBERS = "numbers";

    public static void show(ZMActivity activity, ArrayList<String> numbers) {
        Intent intent = new Intent(activity, PBXSMSActivity.class);
        intent.putStringArrayListExtra(EXTRA_NUMBERS, numbers);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> numbers = getIntent().getStringArrayListExtra(EXTRA_NUMBERS);
        TextView to = new TextView(this);
        // With no list the line is empty; the numbers 123 and 456 read "123, 456".
        to.setText(numbers == null ? "" : TextUtils.join(", ", numbers));
        setContentView(to);
    }
}
