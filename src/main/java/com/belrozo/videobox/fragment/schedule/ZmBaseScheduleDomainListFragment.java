package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in domains of "extra_specified_domains", one text to edit unless
 * "extra_domain_edit_lock" is set. Done hands the domains on, trimmed, without empty or repeated
 * ones, separated by ";".
 */
public abstract class ZmBaseScheduleDomainListFragment extends OptionPickFragment {
    protected abstract void setResultDomains(@NonNull String domainData);

    @Override
    protected void onBindList(@NonNull Bundle args) {
        listView.setVisibility(View.GONE);
        edtValue.setVisibility(View.VISIBLE);
        edtValue.setText(args.getString("extra_specified_domains"));
        edtValue.setEnabled(!args.getBoolean("extra_domain_edit_lock"));
    }

    @Override
    protected void onDone() {
        List<String> domains = new ArrayList<>();
        for (String domain : edtValue.getText().toString().split("[;,\\s]+")) {
            String name = domain.trim().toLowerCase();
            if (!name.isEmpty() && !domains.contains(name)) {
                domains.add(name);
            }
        }
        setResultDomains(String.join(";", domains));
    }
}
