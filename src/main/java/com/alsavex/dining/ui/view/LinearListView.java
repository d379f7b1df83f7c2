/*
 * Vertical LinearLayout that builds every adapter row at once instead of recycling them, with an
 * optional footer view kept as the last child. setAdapter clears all children, re-adds the footer
 * if footerShown is set, and creates one wrapper layout per item. addAdapterViews can be called
 * again later to append only the items beyond those already present. Each row reports clicks to
 * the OnItemClickListener through its own listener.
 */
package com.alsavex.dining.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearListView extends LinearLayout {


    BaseAdapter adapter;
    OnItemClickListener itemClickListener;
    boolean footerShown = false;
    private View footerView;

    public LinearListView(Context context) {
        super(context);
        this.setupAttributes(null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupAttributes(attrs);
    }

    public void addAdapterViews() {
        // The rows already present equal the child count minus the footer, so building restarts
        // there. Example: 5 rows plus a shown footer is 6 children, start becomes 5, and only
        // items from index 5 on are added.
        int start = this.getChildCount();
        if (this.footerShown) {
            --start;
        }

        ViewGroup.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = start; i < this.adapter.getCount(); ++i) {
            LinearLayout itemLayout = new LinearLayout(this.getContext());
            itemLayout.setLayoutParams(itemParams);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            // Rows are always created fresh, with no convertView and no parent.
            View itemView = this.adapter.getView(i, null, null);
            itemView.setOnClickListener(new LinearListItemClickListener(this, itemLayout, i));
            itemLayout.addView(itemView);
            // Inserting at index i puts each new row before the footer, which therefore stays
            // last.
            this.addView(itemLayout, i);
        }
    }

    public void setupAttributes(AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setFooterViewListener(View.OnClickListener listener) {
        // setFooterView must have been called first.
        this.footerView.setOnClickListener(listener);
    }

    public BaseAdapter getAdapter() {
        return this.adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        this.removeAllViews();
        if (this.footerShown) {
            this.addView(this.footerView);
        }
        this.addAdapterViews();
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void removeFooter() {
        // Once the footer is removed, further calls do nothing; addFooter likewise adds it only
        // once.
        if (this.footerView != null && this.footerShown) {
            this.removeView(this.footerView);
            this.footerShown = false;
        }
    }

    public void addFooter() {
        if (!this.footerShown && this.footerView != null) {
            this.addView(this.footerView);
            this.footerShown = true;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position, Object item);
    }
}
