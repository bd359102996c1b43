/*
 * On construction, reads and updates the persisted launch counter and version record once. The
 * getters then return the values captured at that point. Building a second instance counts another
 * launch.
 */
package com.norvavo.android.common;

import com.norvavo.android.util.PreferencesStore;

public class LaunchCount {
    int launchCount;
    int changedFrom = -1;
    PreferencesStore preferencesStore;

    public LaunchCount(PreferencesStore preferencesStore) {
        this.preferencesStore = preferencesStore;

        this.getAndUpdateLaunchCount();
        this.getAndUpdateChangedFrom();
    }

    /**
     * Keeps the count read before the increment. A stored 4 gives launchCount 4 and writes 5 back.
     */
    void getAndUpdateLaunchCount() {
        launchCount = preferencesStore.getLaunchCount();
        preferencesStore.putLaunchCount(launchCount + 1);
    }

    /**
     * changedFrom stays -1 unless the stored previous and current versions differ; then it takes
     * the previous value. For example, previous 3 and current 4 give 3. The current version is
     * written back in either case.
     */
    void getAndUpdateChangedFrom() {
        int current = preferencesStore.getCurrentVersion();
        int previous = preferencesStore.getPreviousVersion();

        if (previous != current) {
            changedFrom = previous;
        }

        preferencesStore.putVersion(current);
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public int getChangedFrom() {
        return changedFrom;
    }
}
