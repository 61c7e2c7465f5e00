package com.teltarex.dainikbhaskar.Interface;

/**
 * Callbacks from a favourites row: both take the row's position in the adapter's list.
 */
public interface FavouriteListener {

    void onFavouriteRemoveClick(int position);

    void onItemClick(int position);
}
