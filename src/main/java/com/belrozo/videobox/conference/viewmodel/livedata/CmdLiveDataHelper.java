package com.belrozo.videobox.conference.viewmodel.livedata;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conference's event bus for screens: one live value per conference command (an int), per
 * {@link ZmConfLiveDataType} and per {@link ZmConfUICmdType}. An observer gets only the values
 * posted after it was added, while its lifecycle owner is started. Each helper removes the
 * observers it added.
 */
public class CmdLiveDataHelper {
    private static final Map<Object, MutableLiveData<Object>> liveData = new HashMap<>();
    private static final Map<Object, Integer> versions = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<MutableLiveData<Object>> observedData = new ArrayList<>();
    private final List<Observer<Object>> addedObservers = new ArrayList<>();

    /** Posts a value under a key (a command int, a live data type or a UI command type). */
    public static void post(@NonNull final Object key, @Nullable final Object value) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(key, value);
                }
            });
            return;
        }
        versions.put(key, version(key) + 1);
        dataFor(key).setValue(value);
    }

    private static int version(Object key) {
        Integer version = versions.get(key);
        return version == null ? 0 : version;
    }

    @NonNull
    private static MutableLiveData<Object> dataFor(Object key) {
        MutableLiveData<Object> data = liveData.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            liveData.put(key, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private void add(@NonNull LifecycleOwner owner, @NonNull final Object key, @NonNull final Observer observer) {
        final int addedAt = version(key);
        Observer<Object> wrapper = new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                // LiveData hands a new observer the last value; only later posts are delivered.
                if (version(key) > addedAt) {
                    observer.onChanged(value);
                }
            }
        };
        MutableLiveData<Object> data = dataFor(key);
        data.observe(owner, wrapper);
        observedData.add(data);
        addedObservers.add(wrapper);
    }

    /** Observes conference commands, keyed by command. */
    public void addConfCmdObservers(@Nullable FragmentActivity activity, @NonNull LifecycleOwner owner,
                                    @NonNull SparseArray<Observer> observers) {
        for (int i = 0; i < observers.size(); i++) {
            add(owner, observers.keyAt(i), observers.valueAt(i));
        }
    }

    /** Observes conference state changes. */
    public void addConfLiveDataObservers(@Nullable FragmentActivity activity, @NonNull LifecycleOwner owner,
                                         @NonNull Map<ZmConfLiveDataType, Observer> observers) {
        for (Map.Entry<ZmConfLiveDataType, Observer> entry : observers.entrySet()) {
            add(owner, entry.getKey(), entry.getValue());
        }
    }

    /** Observes conference UI commands. */
    public void observeUICmds(@Nullable FragmentActivity activity, @NonNull LifecycleOwner owner,
                              @NonNull Map<ZmConfUICmdType, Observer> observers) {
        for (Map.Entry<ZmConfUICmdType, Observer> entry : observers.entrySet()) {
            add(owner, entry.getKey(), entry.getValue());
        }
    }

    /** Removes every observer this helper added. */
    public void removeObservers() {
        for (int i = 0; i < observedData.size(); i++) {
            observedData.get(i).removeObserver(addedObservers.get(i));
        }
        observedData.clear();
        addedObservers.clear();
    }
}
