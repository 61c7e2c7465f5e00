package com.teltarex.dainikbhaskar.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltarex.dainikbhaskar.model.ListViewItem;

import java.util.ArrayList;

/**
 * The font size (0 to 4, 2 by default) and the favourites, kept in the app's SharedPreferences.
 * The favourites are stored as one Gson JSON list.
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "news_reader";
    private static final String FONT_SIZE = "font_size";
    private static final String FAVORITES = "favorites";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putFont_size(int size) {
        preferences.edit().putInt(FONT_SIZE, size).apply();
    }

    public int getFont_size() {
        return preferences.getInt(FONT_SIZE, 2);
    }

    public ArrayList<ListViewItem> getFavorites(Context context) {
        return gson.fromJson(preferences.getString(FAVORITES, "[]"),
                new TypeToken<ArrayList<ListViewItem>>() {}.getType());
    }

    public void addFavorite(Context context, ListViewItem item) {
        ArrayList<ListViewItem> favorites = getFavorites(context);
        favorites.add(item);
        saveFavorites(favorites);
    }

    /**
     * The item may be a copy read back from storage, so it is matched by its JSON form.
     */
    public void removeFavorite(Context context, ListViewItem item) {
        String json = gson.toJson(item);
        ArrayList<ListViewItem> favorites = getFavorites(context);
        for (int i = 0; i < favorites.size(); i++) {
            if (gson.toJson(favorites.get(i)).equals(json)) {
                favorites.remove(i);
                break;
            }
        }
        saveFavorites(favorites);
    }

    private void saveFavorites(ArrayList<ListViewItem> favorites) {
        preferences.edit().putString(FAVORITES, gson.toJson(favorites)).apply();
    }
}
