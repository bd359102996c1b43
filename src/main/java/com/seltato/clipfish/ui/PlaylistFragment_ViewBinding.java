/*
 * Binds the PlaylistFragment's list and progress views from the inflated layout, throwing if
 * either id is missing or has the wrong type. unbind sets both fields back to null.
 */
package com.seltato.clipfish.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltato.clipfish.R;

public class PlaylistFragment_ViewBinding implements Unbinder {
  private PlaylistFragment target;

  @UiThread
  public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
    this.target = target;

    target.playlistView = Utils.findRequiredViewAsType(source, R.id.playlist, "field 'playlistView'", RecyclerView.class);
    target.progressWrapper = Utils.findRequiredViewAsType(source, R.id.wrapperProgress, "field 'progressWrapper'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistFragment target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playlistView = null;
    target.progressWrapper = null;
  }
}
