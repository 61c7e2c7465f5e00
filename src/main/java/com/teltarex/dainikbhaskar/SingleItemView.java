package com.teltarex.dainikbhaskar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltarex.dainikbhaskar.adapter.ListViewAdapter;
import com.teltarex.dainikbhaskar.model.ListViewItem;
import com.teltarex.dainikbhaskar.utils.AndyUtils;
import com.teltarex.dainikbhaskar.utils.PreferenceHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One news item, read from the "intentData" extra: its heading, date, images and text at the
 * stored font size. Opened from "main", it offers to add the item to the favourites; opened from
 * "favourites", where it is saved already, it does not.
 */
public class SingleItemView extends AppCompatActivity {

    ListViewItem itemdata;
    LinearLayout images;
    PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_item_view);
        preferenceHelper = new PreferenceHelper(this);
        setSupportActionBar(findViewById(R.id.tool_bar));
        itemdata = new Gson().fromJson(getIntent().getStringExtra("intentData"), ListViewItem.class);
        // The heading and date are bound as a list row, at the same sizes.
        new ListViewAdapter(this, new ArrayList<>(Collections.singletonList(itemdata)), null)
                .getView(0, findViewById(R.id.row), null);
        TextView news = findViewById(R.id.news_data);
        news.setText(Html.fromHtml(itemdata.getNews_data()));
        news.setTextSize(ListViewAdapter.TEXT_SIZES[preferenceHelper.getFont_size()]);
        images = findViewById(R.id.images);
        for (String url : itemdata.getImageList()) {
            new DownloadImage().execute(url);
        }
        Button save = findViewById(R.id.btn_save);
        if ("favourites".equals(getIntent().getStringExtra("from"))) {
            save.setVisibility(View.GONE);
        } else {
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    preferenceHelper.addFavorite(SingleItemView.this, itemdata);
                    AndyUtils.showToast("Added to Favourites", SingleItemView.this);
                }
            });
        }
    }

    /**
     * Fetches one image off the UI thread and adds it under the heading. A failed fetch adds
     * nothing.
     */
    public class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            try (InputStream in = new URL(urls[0]).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("SingleItemView", "Cannot fetch " + urls[0], e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                ImageView image = new ImageView(SingleItemView.this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                images.addView(image);
            }
        }
    }
}
