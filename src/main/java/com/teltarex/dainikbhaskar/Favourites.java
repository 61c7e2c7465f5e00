/*
 * Shows the saved favourite items, read through PreferenceHelper, in a list, and acts as the
 * adapter's FavouriteListener. A remove tap deletes the item from preferences and from the shown
 * list. A row tap opens SingleItemView with the item as JSON. Both callbacks index listveiw_data
 * by the adapter's position, so the list and the adapter must stay in step.
 */
package com.teltarex.dainikbhaskar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.teltarex.dainikbhaskar.Interface.FavouriteListener;
import com.teltarex.dainikbhaskar.adapter.ListViewAdapterFav;
import com.teltarex.dainikbhaskar.model.ListViewItem;
import com.teltarex.dainikbhaskar.utils.PreferenceHelper;

import java.util.ArrayList;

public class Favourites extends AppCompatActivity implements FavouriteListener{

    ListView listview;
    ArrayList listveiw_data;
    ListViewAdapterFav adapter;
    PreferenceHelper preferenceHelper;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        preferenceHelper=new PreferenceHelper(this);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        AdView mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        TextView header = toolbar.findViewById(R.id.header);
        header.setText("Favourites");
        listview = findViewById(R.id.listview_fav);
        listveiw_data = new ArrayList<ListViewItem>();
        // The empty list made above is replaced by the stored favourites. When that list is empty
        // no adapter is set, and adapter stays null.
        listveiw_data=preferenceHelper.getFavorites(this);
        if (listveiw_data.size() > 0) {
            adapter = null;
            // Passing the activity as listener routes the adapter's remove and row taps to the two
            // callbacks below.
            adapter = new ListViewAdapterFav(Favourites.this,listveiw_data,this);
            listview.setAdapter(adapter);
        }
    }



    @Override
    public void onFavouriteRemoveClick(int position) {
        // The item is read before anything is removed, so the stored copy and the shown row both
        // match position.
        ListViewItem itemdata = (ListViewItem) listveiw_data.get(position);
        preferenceHelper.removeFavorite(this,itemdata);
        listveiw_data.remove(position);
        // The row disappears only after the stored favourite and the in-memory entry are both
        // gone.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        ListViewItem itemdata = (ListViewItem)listveiw_data.get(position);
        Intent singleItem=new Intent(Favourites.this,SingleItemView.class);
        Gson gson = new Gson();
        String intentData =gson.toJson(itemdata);
        // "from" tells SingleItemView which screen sent the item: "favourites" here, "main" from
        // the news list.
        singleItem.putExtra("intentData",intentData);
        singleItem.putExtra("from","favourites");
        startActivity(singleItem);
    }

}
