/*
 * Adapter that draws one oval swatch for each entry in the application's defaultColors, filled
 * with that entry's accent colour. The constructor needs an ItemsActivity context, because it
 * casts it to reach the shared GlobalVariables. getItem and getItemId return fixed values, so
 * callers can identify a swatch only by its position.
 */
package com.valdera.randompicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class ColorAdapter extends BaseAdapter {

    private Context context;
    private GlobalVariables globals;

    public ColorAdapter(Context c) {
        context = c;
        globals = (GlobalVariables) ((ItemsActivity) context).getApplication();
    }

    @Override
    public int getCount() {
        return globals.defaultColors.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View colorView;
        // New views get a fixed 140 by 140 pixel size; recycled views keep theirs and only have
        // their background replaced.
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            colorView = new View(context);
            colorView.setLayoutParams(new AbsListView.LayoutParams(140, 140));
            colorView.setPadding(16, 16, 16, 16);
        } else {
            colorView = convertView;
        }

        // Generate the shape to be used as the background for the color colorView

        GradientDrawable gd = new GradientDrawable();

        gd.setShape(GradientDrawable.OVAL);
        // The position is used directly as the defaultColors index, so it must be below getCount.
        gd.setColor(globals.defaultColors.get(position).accentColor);
        // The stroke is transparent, so it draws nothing visible.
        gd.setStroke(10, Color.TRANSPARENT);
        colorView.setBackground(gd);
        return colorView;
    }
}
