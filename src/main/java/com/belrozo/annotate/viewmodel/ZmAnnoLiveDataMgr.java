package com.belrozo.annotate.viewmodel;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Binds a screen's observers to the activity's {@link ZmAnnoViewModel} and unbinds them again. */
public class ZmAnnoLiveDataMgr {
    private final List<Pair<LiveData<Object>, Observer<Object>>> bound = new ArrayList<>();

    @Nullable
    public static ZmAnnoViewModel getAnnoViewModel(@Nullable FragmentActivity activity) {
        return activity == null ? null : new ViewModelProvider(activity).get(ZmAnnoViewModel.class);
    }

    /**
     * Observes each type's live data for as long as the owner lives or until
     * {@link #unInitLiveDatas()}. With skipLastValue, a value posted before this call is not
     * delivered: the answers are events, and an old one must not reach a screen opened later.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void addObservers(@NonNull FragmentActivity activity, @NonNull LifecycleOwner owner,
            @NonNull ZmAnnoViewModel viewModel, boolean skipLastValue,
            @NonNull HashMap<ZmAnnoLiveDataType, Observer> observers) {
        if (activity.isFinishing()) {
            return;
        }
        for (Map.Entry<ZmAnnoLiveDataType, Observer> entry : observers.entrySet()) {
            LiveData<Object> liveData = viewModel.getLiveData(entry.getKey());
            Observer target = entry.getValue();
            boolean[] attaching = {skipLastValue};
            Observer<Object> observer = value -> {
                if (!attaching[0]) {
                    target.onChanged(value);
                }
            };
            liveData.observe(owner, observer);
            attaching[0] = false;
            bound.add(new Pair<>(liveData, observer));
        }
    }

    public void unInitLiveDatas() {
        for (Pair<LiveData<Object>, Observer<Object>> pair : bound) {
            pair.first.removeObserver(pair.second);
        }
        bound.clear();
    }
}
