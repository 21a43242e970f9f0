/*
 * Supplies the rows of a font-choice list, one per asset font file name in the given array, each
 * showing the fixed text "Choose Font" in that font. A row is inflated only when no recycled view
 * is passed, and its TextView is cached in a ViewHolder kept as the view's tag so reused rows skip
 * the lookup.
 */
package com.quavirex.bridal.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class Paradise_Adapter extends BaseAdapter {
    LayoutInflater inflater;
    String[] font_arr;
    Activity activity;

    public static class ViewHolder {
        public TextView text;
    }

    public Paradise_Adapter(Paradise_EditActivity editActivity, String[] fonts) {
        this.font_arr = fonts;
        this.activity = editActivity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.font_arr.length;
    }

    @Override
    public Object getItem(int i) {
        // The item is the position itself; the editor's click handler uses it to index its own
        // font array.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.paradise_text_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = (TextView) view.findViewById(R.id.txtFont);
            view.setTag(viewHolder);
        }
        ((ViewHolder) view.getTag()).text.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), this.font_arr[i]));
        ((ViewHolder) view.getTag()).text.setText("Choose Font");
        return view;
    }
}
