/*
 * Adapter for the horizontal items of one band, built fresh by BandAdapter on each bind. Each item
 * is shown as a portrait poster or a landscape image, and when showMoreButton is set one extra
 * trailing tile reports to the band listener. buildItemView sizes the poster from itemWidth and
 * the view type and caches the first poster size; fillItemView reuses that size for the show-more
 * tile and as Glide's decode size. getItemViewType drives both steps, so size and image choice for
 * a position stay consistent.
 */
package com.seltato.clipfish.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.du.android.recyclerview.RecyclerViewAdapter;
import com.seltato.clipfish.R;
import com.seltato.clipfish.api.model.ItemList;
import com.seltato.clipfish.api.model.ItemListItem;
import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.interfaces.ItemListItemClickedListener;

public class ItemListItemAdapter extends RecyclerViewAdapter {

    private ItemList<? extends ItemListItem> itemList;
    private ItemListItemClickedListener listener;
    private boolean showMoreButton;
    private Context context;
    private int posterWidth;
    private int posterHeight;
    private float itemWidth;
    /**
     * Becomes false in the constructor as soon as any item has a null or empty poster URL,
     * switching the whole band to landscape images.
     */
    private boolean hasPosters = true;
    private BandAdapter.BandClickListener bandClickListener;

    ItemListItemAdapter(ItemList items, ItemListItemClickedListener listener, boolean showMoreButton, BandAdapter.BandClickListener bandClickListener) {
        this.itemList = items;
        this.listener = listener;
        this.showMoreButton = showMoreButton;
        this.bandClickListener = bandClickListener;
        // Entries that are not ItemListItem are skipped and cannot clear the flag.
        for (Object item : items.getItems()) {
            if (item instanceof ItemListItem) {
                if (TextUtils.isEmpty(((ItemListItem) item).getPosterUrl())) {
                    hasPosters = false;
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return buildItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        fillItemView((ItemListItemViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        // The show-more tile takes one extra slot at the end: 10 items give a count of 11, with
        // the tile at position 10.
        if (showMoreButton) {
            return itemList.getItems().size() + 1;
        } else {
            return itemList.getItems().size();
        }
    }

    // View types: 4 = trailing "show more" button, 2 = portrait poster, 0 and 1 = landscape image
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && showMoreButton) {
            return 4;
        } else {
            ItemListItem item = itemList.getItems().get(position);
            // A portrait poster needs both a poster URL on this item and posters on every item of
            // the band.
            if (item.getPosterUrl() != null && hasPosters) {
                if (item.getPosterUrl() != null) {
                    return 2;
                } else {
                    return 0;
                }
            } else {
                return 1;
            }
        }
    }

    public ItemListItemViewHolder buildItemView(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_band_item, parent, false);
        ItemListItemViewHolder itemListItemViewHolder = new ItemListItemViewHolder(view);
        if (Float.compare(itemWidth, -1.0F) > 0 || Float.compare(itemWidth, -1.0F) < 0) {
            itemListItemViewHolder.getPoster().getLayoutParams().width = (int) itemWidth;
            itemListItemViewHolder.itemView.getLayoutParams().width =  (int) itemWidth;
        }
        if (viewType == 2) {
            // Portrait height is derived from the width, e.g. a width of 100 gives (int) 147.08029
            // = 147.
            itemListItemViewHolder.getPoster().getLayoutParams().height = (int) (itemWidth * 1.4708029f);
        } else {
            // Landscape uses 16:9, e.g. a width of 320 gives 320 / 16 * 9 = 180.
            itemListItemViewHolder.getPoster().getLayoutParams().height = (int) (itemWidth / 16 * 9);
        }
        // The first holder built fixes the cached poster size; later holders keep it even when
        // their own type yields a different height.
        if(posterHeight == 0 || posterWidth == 0) {
            posterHeight = itemListItemViewHolder.getPoster().getLayoutParams().height;
            posterWidth = itemListItemViewHolder.getPoster().getLayoutParams().width;
        }
        // The show-more tile takes the cached size so it lines up with the posters, and centers
        // its icon and title.
        if (viewType == 4) {
            itemListItemViewHolder.getPoster().getLayoutParams().width = posterWidth;
            itemListItemViewHolder.getPoster().getLayoutParams().height = posterHeight;
            itemListItemViewHolder.getPoster().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            itemListItemViewHolder.getTitle().setGravity(Gravity.CENTER);
        }
        return  itemListItemViewHolder;
    }

    public void fillItemView(@NonNull ItemListItemViewHolder holder, int position) {
        // The type is recomputed from the position so binding matches the layout chosen in
        // buildItemView.
        int viewType = getItemViewType(position);
        AppCompatImageView imageView = holder.getPoster();
        if (viewType == 4) {
            // The tile shows a plus icon without the gradient overlay.
            holder.getGradient().setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.ic_plus);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setOnClickListener(v -> {
                // A click spins the icon half a turn around its centre over 300 ms; fillAfter
                // keeps it turned, and only when the animation ends is the band listener told,
                // with the whole item list.
                RotateAnimation rotate = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new AccelerateDecelerateInterpolator());
                rotate.setDuration(300);
                rotate.setFillAfter(true);

                rotate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bandClickListener.onBandItemLongClicked(itemList);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                v.startAnimation(rotate);
            });
            holder.getTitle().setText(context.getString(R.string.browse_more));
        } else {

            ItemListItem item = itemList.getItems().get(position);
            holder.getTitle().setText(item.getTitle());

            holder.itemView.setOnClickListener(v -> {
                listener.onItemListItemClicked(item);
            });

            String url = null;
            // Portrait types load the poster URL, landscape types the image URL.
            if (viewType == 2) {
                url = item.getPosterUrl();
            } else {
                url = item.getImageUrl();
            }

            if (item instanceof VideoItem) {
                holder.getGenre().setText(((VideoItem) item).getGenre());
            }
            // Glide decodes at the cached poster size with a center crop, skips the fade-in and
            // shows the loading thumbnail until the image arrives.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().centerCrop().dontAnimate()
                    .override(posterWidth, posterHeight)
                    .placeholder(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.thumbnail_loading)))
                    .into(imageView);

            // The tag is set in both directions because a recycled holder may still show it from
            // an earlier item.
            if (isSeries(position)) {
                showSeriesTag(holder);
            } else {
                hideSeriesTag(holder);
            }
        }
    }

    public void setItemWidth(float width) {
        this.itemWidth = width;
    }

    private boolean isSeries(int position) {
        ItemListItem item = itemList.getItems().get(position);
        // An item counts as a series when its category is exactly "serie".
        return item.getCategory().equals("serie");
    }

    private void showSeriesTag(ItemListItemViewHolder holder) {
        holder.getSeriesTag().setVisibility(View.VISIBLE);
    }

    private void hideSeriesTag(ItemListItemViewHolder holder) {
        // INVISIBLE keeps the tag's space in the layout, unlike GONE.
        holder.getSeriesTag().setVisibility(View.INVISIBLE);
    }
}
