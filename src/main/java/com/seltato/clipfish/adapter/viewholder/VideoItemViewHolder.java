/*
 * Holds references to the views of one video row. ButterKnife.bind in the constructor fills them
 * by pairing each @BindView field with the view of that id inside itemView.
 */
package com.seltato.clipfish.adapter.viewholder;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltato.clipfish.R;

public class VideoItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.video_genre)
    public AppCompatTextView videoGenre;
    @BindView(R.id.video_title)
    public AppCompatTextView titleView;
    @BindView(R.id.video_length)
    public AppCompatTextView videoLength;
    @Nullable
    @BindView(R.id.img_thumb)
    public AppCompatImageView thumbnail;
    @Nullable
    @BindView(R.id.position)
    public AppCompatTextView position;
    @Nullable
    @BindView(R.id.now_playing)
    public View nowPlayingBadge;
    @Nullable
    @BindView(R.id.wrapper_header)
    public ViewGroup headerWrapper;
    @Nullable
    @BindView(R.id.fishiWrapper)
    public ViewGroup headerFishiWrapper;
    @Nullable
    @BindView(R.id.video_description)
    public AppCompatTextView headerDescription;
    @Nullable
    @BindView(R.id.playlist_header)
    public ViewGroup headerPlaylistWrapper;

    /**
     * Binding runs once here, so every field is set before an adapter reads the holder.
     */
    public VideoItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
