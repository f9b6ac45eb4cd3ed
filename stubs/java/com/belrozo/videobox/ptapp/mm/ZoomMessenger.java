// Stand-in for the native chat engine's messenger: holds its state in memory.
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessenger {
    private boolean needMigrateDB = false;

    /** Marks the local chat database to be encrypted at the next sign-in. */
    public void setNeedMigrateDB(boolean needMigrateDB) {
        this.needMigrateDB = needMigrateDB;
    }

    public boolean isNeedMigrateDB() {
        return needMigrateDB;
    }
}
