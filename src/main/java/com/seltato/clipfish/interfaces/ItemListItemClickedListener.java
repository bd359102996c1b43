package com.seltato.clipfish.interfaces;

import com.seltato.clipfish.api.model.ItemListItem;

/**
 * Receives the tile tapped in a band or grid.
 */
public interface ItemListItemClickedListener {

    /**
     * Gets the tapped item itself, not its position in the band or grid.
     */
    void onItemListItemClicked(ItemListItem itemListItem);
}
