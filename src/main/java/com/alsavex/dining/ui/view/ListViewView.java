/*
 * Only measuring changes: an UNSPECIFIED height is swapped for a bounded AT_MOST spec, and other
 * modes pass through unchanged.
 */
package com.alsavex.dining.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that shows all its rows when its parent leaves the height open, as a ScrollView does.
 */
public class ListViewView extends ListView {

    public ListViewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Same as DropDownListView.onMeasure: AT_MOST a huge size measures the full height of
            // all rows. A parent that gives a height keeps the list scrolling inside it.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
