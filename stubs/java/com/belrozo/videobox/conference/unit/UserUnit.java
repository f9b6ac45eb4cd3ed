// Stand-in for the native renderer's unit that shows one meeting user.
package com.belrozo.videobox.conference.unit;

public interface UserUnit {
    /** Detaches the unit from its user. */
    void removeUser();
}
