/*
 * Copies the fields it needs from the engine's user record once, when the item is built. After
 * that, only the role can change, so the panel can update a row in place after a role change.
 */
package com.belrozo.annotate.share;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.protos.AnnotationProtos;

import java.util.ArrayList;
import java.util.List;

/** One row of the share panel's list: a user the whiteboard is shared with, and their role. */
public class ZmWhiteboardShareUserItem {
    @NonNull
    private final String userId;
    @NonNull
    private final String name;
    @NonNull
    private final String email;
    /**
     * The only mutable field; setRole changes it without rebuilding the item.
     */
    private int role;

    public ZmWhiteboardShareUserItem(@NonNull AnnotationProtos.AnnoUserInfo info) {
        userId = info.getUserId();
        name = info.getUserName();
        email = info.getEmail();
        role = info.getRole();
    }

    /**
     * A null input gives an empty, modifiable list; otherwise there is one item per record, in the
     * same order.
     */
    @NonNull
    public static List<ZmWhiteboardShareUserItem> convertList(@Nullable List<AnnotationProtos.AnnoUserInfo> list) {
        List<ZmWhiteboardShareUserItem> items = new ArrayList<>();
        if (list != null) {
            for (AnnotationProtos.AnnoUserInfo info : list) {
                items.add(new ZmWhiteboardShareUserItem(info));
            }
        }
        return items;
    }

    /** Empty while the user's invitation is pending. */
    @NonNull
    public String getUserId() {
        return userId;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getEmail() {
        return email;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
