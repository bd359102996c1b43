/*
 * Writes a PlaylistFragment's videoItem into a Bundle as a Parcelable under the key "videoItem",
 * and reads it back into that field on restore. It works through a helper named after this class;
 * the shown code puts no custom bundlers in the map.
 */
package com.seltato.clipfish.ui;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.seltato.clipfish.api.model.VideoItem;

import java.util.HashMap;

public class PlaylistFragment$$StateSaver<T extends PlaylistFragment> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap();
    private static final InjectionHelper HELPER = new InjectionHelper("com.seltato.clipfish.ui.PlaylistFragment$$StateSaver", BUNDLERS);

    public void save(T target, Bundle state) {
        HELPER.putParcelable(state, "videoItem", target.videoItem);
    }

    public void restore(T target, Bundle state) {
        target.videoItem = (VideoItem)HELPER.getParcelable(state, "videoItem");
    }
}
