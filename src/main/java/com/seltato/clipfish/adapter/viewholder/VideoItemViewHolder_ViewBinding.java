/*
 * Fills and clears the view fields of a VideoItemViewHolder. The constructor looks each id up in
 * source. The genre, title and length views go through findRequiredViewAsType, which fails when
 * the view is missing, while the rest use the optional lookup and may be left null. unbind is the
 * counterpart: it nulls every field on the target so the holder stops referring to the views, and
 * a second call on the same instance throws IllegalStateException.
 */
package com.seltato.clipfish.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltato.clipfish.R;

public class VideoItemViewHolder_ViewBinding implements Unbinder {
  private VideoItemViewHolder target;

  @UiThread
  public VideoItemViewHolder_ViewBinding(VideoItemViewHolder target, View source) {
    this.target = target;

    target.videoGenre = Utils.findRequiredViewAsType(source, R.id.video_genre, "field 'videoGenre'", AppCompatTextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'titleView'", AppCompatTextView.class);
    target.videoLength = Utils.findRequiredViewAsType(source, R.id.video_length, "field 'videoLength'", AppCompatTextView.class);
    target.thumbnail = Utils.findOptionalViewAsType(source, R.id.img_thumb, "field 'thumbnail'", AppCompatImageView.class);
    target.position = Utils.findOptionalViewAsType(source, R.id.position, "field 'position'", AppCompatTextView.class);
    // nowPlayingBadge is typed as plain View, so no cast is needed and findViewById, which yields
    // null when the id is absent, is enough.
    target.nowPlayingBadge = source.findViewById(R.id.now_playing);
    target.headerWrapper = Utils.findOptionalViewAsType(source, R.id.wrapper_header, "field 'headerWrapper'", ViewGroup.class);
    target.headerFishiWrapper = Utils.findOptionalViewAsType(source, R.id.fishiWrapper, "field 'headerFishiWrapper'", ViewGroup.class);
    target.headerDescription = Utils.findOptionalViewAsType(source, R.id.video_description, "field 'headerDescription'", AppCompatTextView.class);
    target.headerPlaylistWrapper = Utils.findOptionalViewAsType(source, R.id.playlist_header, "field 'headerPlaylistWrapper'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before the view fields, so a
    // repeated call sees null and stops at the check.
    VideoItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoGenre = null;
    target.titleView = null;
    target.videoLength = null;
    target.thumbnail = null;
    target.position = null;
    target.nowPlayingBadge = null;
    target.headerWrapper = null;
    target.headerFishiWrapper = null;
    target.headerDescription = null;
    target.headerPlaylistWrapper = null;
  }
}
