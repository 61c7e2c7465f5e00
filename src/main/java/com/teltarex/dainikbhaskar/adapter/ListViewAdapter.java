/*
 * Binds news items to rows of the list_item layout for a ListView, and also fills a single row
 * outside any list: SingleItemView passes its own row view as convertView and a null parent, so
 * nothing is inflated. The font size index is read from PreferenceHelper once, in the constructor,
 * so a changed setting shows only in an adapter made afterwards. The listener is only stored here
 * for subclasses; this class never calls it.
 */
package com.teltarex.dainikbhaskar.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltarex.dainikbhaskar.Interface.FavouriteListener;
import com.teltarex.dainikbhaskar.R;
import com.teltarex.dainikbhaskar.model.ListViewItem;
import com.teltarex.dainikbhaskar.utils.PreferenceHelper;

import java.util.ArrayList;

/**
 * The news rows: each shows an item's heading and date at the stored font size, which is read
 * once, when the adapter is made.
 */
public class ListViewAdapter extends BaseAdapter {

    /** Text sizes in sp for the stored font sizes 0 to 4. */
    public static final float[] TEXT_SIZES = {12, 14, 16, 20, 24};

    protected final Context context;
    /**
     * Elements must be ListViewItem objects, since getView casts each one it binds.
     */
    protected final ArrayList data;
    protected final FavouriteListener listener;
    private final float textSize;

    public ListViewAdapter(Context context, ArrayList data, FavouriteListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
        // The stored index picks the size, so it has to stay within 0 to 4; the default index 2
        // gives 16 sp.
        textSize = TEXT_SIZES[new PreferenceHelper(context).getFont_size()];
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in place. A new row is inflated without being attached,
        // because the ListView adds it itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        ListViewItem item = (ListViewItem) data.get(position);
        // The heading is 2 sp above the base size and the date 2 sp below it: 18 and 14 sp at the
        // default 16 sp, and 14 and 10 sp at index 0 (12 sp).
        showText(row, R.id.heading, item.getHeading(), textSize + 2);
        showText(row, R.id.date, item.getDate(), textSize - 2);
        return row;
    }

    private static void showText(View row, int id, String text, float size) {
        TextView view = row.findViewById(id);
        view.setText(text);
        // SP units, so the sizes also scale with the system font setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
