/*
 * Shows the frame drawables in a grid and opens the editor for the one tapped. The adapter reads
 * Paradise_Glob.Paradise_frame directly, so the grid has exactly one cell per array entry, and
 * each cell's item is that drawable's resource id. The tapped position is stored in
 * Paradise_Glob.frame_pos before the editor starts, and the grid scrolls back to that stored
 * position whenever it is created again.
 */
package com.quavirex.bridal.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Frame grid, where the app starts: shows every frame; choosing one opens the editor with it.
 */
public class Paradise_GridView_Activity extends Activity {

    GridView gridView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.paradise_activity_gridview);
        this.gridView = (GridView) findViewById(R.id.gridview);
        this.gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return Paradise_Glob.Paradise_frame.length;
            }

            @Override
            public Object getItem(int i) {
                // Returns the resource id boxed as an Integer; AppStart reads it back this way to
                // print each frame's resource name.
                return Paradise_Glob.Paradise_frame[i];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A recycled cell is reused as it is and only gets its image replaced.
                ImageView imageView = view == null ? new ImageView(Paradise_GridView_Activity.this) : (ImageView) view;
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(8, 8, 8, 8);
                imageView.setImageResource(Paradise_Glob.Paradise_frame[i]);
                return imageView;
            }
        });
        this.gridView.setSelection(Paradise_Glob.frame_pos);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                Paradise_Glob.frame_pos = i;
                Intent intent = new Intent(Paradise_GridView_Activity.this, Paradise_EditActivity.class);
                intent.putExtra("id", i);
                startActivity(intent);
            }
        });
    }
}
