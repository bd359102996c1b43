/*
 * Keeps a watch history of per-video progress in SharedPreferences under the key "history", stored
 * as a Gson JSON list. The list is loaded lazily into the entries field on the first add or read,
 * then kept in memory, and every add writes the whole list back. Adding a video that is already
 * listed removes its first older entry and appends the new one, so the newest entries come last.
 */
package com.seltato.clipfish.helper;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltato.clipfish.data.HistoryEntry;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HistoryHelper {
    private SharedPreferences preferences;
    private final Gson gson;
    private List<HistoryEntry> entries;

    public HistoryHelper(SharedPreferences preferences, Gson gson) {

        this.gson = gson;
        this.preferences = preferences;
    }

    public void addEntry(HistoryEntry entry) {
        if (this.entries == null) {
            this.loadHistory();
        }
        Iterator<HistoryEntry> iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            HistoryEntry historyEntry = iterator.next();
            if (historyEntry.getVideoID() == entry.getVideoID()) {
                iterator.remove();
                break;
            }
        }

        // apply saves asynchronously; the in-memory list is already updated at this point.
        this.entries.add(entry);
        this.preferences.edit().putString("history", gson.toJson(this.entries)).apply();
    }

    private void loadHistory() {
        String json = this.preferences.getString("history", null);
        if (json != null) {
            Type listType = new TypeToken<List<HistoryEntry>>() {
            }.getType();

            this.entries = gson.fromJson(json, listType);
        }

        // Covers both a missing key and JSON that Gson decodes to null, such as the literal null.
        if (this.entries == null) {
            this.entries = new ArrayList<>();
        }

    }

    public void clearHistory() {
        this.preferences.edit().remove("history").apply();
        // The cache is cleared only if it was loaded; otherwise the next read loads from the now
        // removed key and starts empty.
        if (this.entries != null) this.entries.clear();
    }

    /**
     * Returns the cached list itself, so callers see later changes, and their own edits change the
     * cache but are saved only by the next addEntry.
     */
    public List<HistoryEntry> getHistory() {
        if (this.entries == null) {
            this.loadHistory();
        }
        return this.entries;
    }

    /**
     * Returns 0 when the video has no entry, for example after clearHistory.
     */
    public int getProgressForVideo(int videoId) {
        if (this.entries == null) {
            this.loadHistory();
        }
        for (HistoryEntry historyEntry : this.entries) {
            if (historyEntry.getVideoID() == videoId) return historyEntry.getProgress();
        }

        return 0;
    }
}
