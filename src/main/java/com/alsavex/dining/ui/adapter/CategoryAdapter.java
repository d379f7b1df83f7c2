/*
 * Adapter for a fixed grid of eight categories. Each category is one shared index into the id,
 * icon, Chinese label and English name arrays. getView binds the label and icon and attaches a
 * CategoryClickListener for that position, which calls openCategory to choose the target activity
 * and pass the extras. All four arrays must keep the same length and order, because getCount uses
 * categoryNames.length for every one.
 */
package com.alsavex.dining.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.R;
import com.alsavex.dining.ui.article.ArticleByreadUI;
import com.alsavex.dining.ui.article.ArticleHotUI;
import com.alsavex.dining.ui.article.ArticlelistUI;

public class CategoryAdapter extends BaseAdapter {


    /**
     * Each id equals its position, 0 to 7, as set in the constructor; it is sent as the tid extra.
     */
    private int categoryIds[] = new int[8];
    Context context;
    /**
     * Icons line up by index with categoryNames.
     */
    private int[] categoryIcons = {R.drawable.jingxuan,
            R.drawable.mishi,
            R.drawable.huiwan, R.drawable.fun,
            R.drawable.zhishi, R.drawable.youqu,
            R.drawable.video, R.drawable.history};
    /**
     * Package-visible because CategoryClickListener uses its length to find the last entry.
     */
    String[] categoryNames = {"全部", "觅食记",
            "城会玩", "有情况",
            "办事易", "槽有趣",
            "潮视频", "查历史"};

    /**
     * Sent as the ename extra, aligned with categoryNames.
     */
    private String[] categoryEnglishNames = {"ALL",
            "FOOD",
            "PLAY",
            "HAPPEN",
            "GUIDE", "HOMOR",
            "VIDEO", "HISTORY"};

    public CategoryAdapter(Context context) {
        this.categoryIds[0] = 0;
        this.categoryIds[1] = 1;
        this.categoryIds[2] = 2;
        this.categoryIds[3] = 3;
        this.categoryIds[4] = 4;
        this.categoryIds[5] = 5;
        this.categoryIds[6] = 6;
        this.categoryIds[7] = 7;
        this.context = context;
    }

    @Override
    public int getCount() {
        return categoryNames.length;
    }

    /**
     * Items carry no data object or id; clicks come only from the per-cell listener.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        CategoryAdapter.CategoryViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the grid lays out the cell itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.main_gd_style_item, null, false);
            viewHolder = new CategoryAdapter.CategoryViewHolder();
            viewHolder.iconView = convertView.findViewById(R.id.m_gd_iv);
            viewHolder.labelView = convertView.findViewById(R.id.m_gd_tv);
            viewHolder.container = convertView.findViewById(R.id.gd_main_ll_s);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryAdapter.CategoryViewHolder) convertView.getTag();
        }
        viewHolder.labelView.setText(categoryNames[i]);
        viewHolder.iconView.setBackgroundResource(categoryIcons[i]);


        // A new listener on every bind, so a recycled cell opens its current position.
        viewHolder.container.setOnClickListener(new CategoryClickListener(this, i));

        return convertView;
    }

    /**
     * Position 0 opens ArticleHotUI, the last position (7) opens ArticleByreadUI, and 1 to 6 open
     * ArticlelistUI. For example, position 3 starts ArticlelistUI with tid 3, name 有情况 and ename
     * HAPPEN.
     */
    final void openCategory(final int position) {
        Intent intent = null;
        if (position != categoryNames.length - 1 && position > 0) {
            intent = new Intent(context, ArticlelistUI.class);
        } else if (position == 0) {
            intent = new Intent(context, ArticleHotUI.class);
        } else {
            intent = new Intent(context, ArticleByreadUI.class);
        }

        intent.putExtra("tid", categoryIds[position]);
        intent.putExtra("name", categoryNames[position]);
        intent.putExtra("ename", categoryEnglishNames[position]);
        context.startActivity(intent);
        // The slide-in transition runs after startActivity so it applies to the new screen.
        TransitionUtils.slideInFromRight(context);
    }


    /**
     * Caches a cell's views through setTag so recycled cells skip findViewById.
     */
    class CategoryViewHolder {
        private ImageView iconView;
        private TextView labelView;
        private LinearLayout container;

    }
}
