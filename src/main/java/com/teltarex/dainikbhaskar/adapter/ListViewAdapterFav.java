/*
 * Extends the news rows for the favourites list. Each row comes from the superclass, then its
 * Remove button is made visible, and both that button and the whole row report the row's position
 * to the FavouriteListener.
 */
package com.teltarex.dainikbhaskar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.teltarex.dainikbhaskar.Interface.FavouriteListener;
import com.teltarex.dainikbhaskar.R;

import java.util.ArrayList;

/**
 * The favourites rows: the news rows with a Remove button. The row and its button report their
 * position to the listener.
 */
public class ListViewAdapterFav extends ListViewAdapter {

    public ListViewAdapterFav(Context context, ArrayList data, FavouriteListener listener) {
        super(context, data, listener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Visibility and both click handlers are set again on every bind. A recycled row therefore
        // reports the position it now shows, not the one it was first made for.
        View remove = row.findViewById(R.id.btn_remove);
        remove.setVisibility(View.VISIBLE);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener given to the constructor must not be null, or this click throws.
                listener.onFavouriteRemoveClick(position);
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
        return row;
    }
}
