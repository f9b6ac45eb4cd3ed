/*
 * Opens the domain list screen in SimpleActivity and returns the chosen domains as the activity
 * result. The domains go in and come back under the same key, extra_specified_domains. The caller
 * therefore reads the result with the same key it used for the input.
 */
package com.belrozo.videobox.fragment.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

/**
 * 显示选择 Domain 的列表
 */
public class DomainSelectFragment extends ZmBaseScheduleDomainListFragment {

    public static void show(Fragment fragment, int requestCode,
            @Nullable String specifiedDomains, boolean domainEditLock, @Nullable String userId) {
        if (fragment == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putString("extra_specified_domains", specifiedDomains);
        args.putBoolean("extra_domain_edit_lock", domainEditLock);
        args.putString("arg_user_id", userId);
        SimpleActivity.show(fragment, DomainSelectFragment.class.getName(), args, requestCode, 0, false, 0);
    }

    @Override
    protected void setResultDomains(@NonNull String domainData) {
        Activity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_specified_domains", domainData);
        // Only the result is set here; nothing is finished or dismissed by this method.
        activity.setResult(Activity.RESULT_OK, intent);
    }

}
