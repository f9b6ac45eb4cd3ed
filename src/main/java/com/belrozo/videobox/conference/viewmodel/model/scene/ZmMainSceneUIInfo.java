/*
 * Immutable value pairing a main-scene page number with an optional payload of any type. Equality
 * and hashing cover both fields, so two instances with the same page and equal or both-null data
 * are interchangeable.
 */
package com.belrozo.videobox.conference.viewmodel.model.scene;

import androidx.annotation.Nullable;

import java.util.Objects;

/** Which page of the main scene shows, with its data. */
public class ZmMainSceneUIInfo<T> {
    private final int page;
    @Nullable
    private final T data;

    public ZmMainSceneUIInfo(int page, @Nullable T data) {
        this.page = page;
        this.data = data;
    }

    public int getPage() {
        return page;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        // The type argument is not compared, so instances with different T are equal when page and
        // data match. Objects.equals counts two null data as equal.
        return o instanceof ZmMainSceneUIInfo && page == ((ZmMainSceneUIInfo<?>) o).page
                && Objects.equals(data, ((ZmMainSceneUIInfo<?>) o).data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(page, data);
    }
}
