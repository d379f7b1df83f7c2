/*
 * Backs the recommended-articles list on an article's details screen. Each row shows a cover
 * image, title, combined category label and author from a RecommendArtList entry. Rows are reused
 * through a RecommendViewHolder kept as the view's tag. Covers load through the shared ImageLoader
 * with options built once in the constructor.
 */
package com.alsavex.dining.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alsavex.dining.R;
import com.alsavex.dining.model.ArticleDetailsBean;
import com.alsavex.dining.ui.LaunchUI;

import java.util.List;

/**
 * 文章详情的更多好文列表
 */
public class RecommendAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero rows, so getView is not asked for any.
     */
    private List<ArticleDetailsBean.Data.RecommendArtList> recommends;

    private Context context;

    private DisplayImageOptions imageOptions;

    public RecommendAdapter(Context context, List<ArticleDetailsBean.Data.RecommendArtList> recommends) {
        this.context = context;
        this.recommends = recommends;
        // Built once and reused for every cover load in getView.
        this.imageOptions = LaunchUI.buildDisplayOptions(true, 0, false);
    }

    /**
     * Only swaps the list reference. Callers must call notifyDataSetChanged.
     */
    public void setData(List<ArticleDetailsBean.Data.RecommendArtList> recommends) {
        this.recommends = recommends;
    }

    @Override
    public int getCount() {
        return recommends == null ? 0 : recommends.size();
    }

    @Override
    public Object getItem(int position) {
        return recommends == null ? null : recommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class RecommendViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView nameView;
        private TextView authorView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder = null;
        // A fresh row is inflated only when no recycled view is offered; parent supplies layout
        // params without attaching.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.recommend_item, parent, false);
            holder = new RecommendViewHolder();
            holder.coverView = convertView
                    .findViewById(R.id.recommend_cover_iv);
            holder.titleView = convertView
                    .findViewById(R.id.recommend_title_tv);
            holder.nameView = convertView
                    .findViewById(R.id.recommend_name_tv);
            holder.authorView = convertView
                    .findViewById(R.id.recommend_author_tv);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }

        // The entry is read once and used for every field below.
        ArticleDetailsBean.Data.RecommendArtList item = recommends.get(position);
        holder.titleView.setText(item.title);
        // The label shows only when both names are present, as in CategoryArticleAdapter.
        if (item.tname != null && item.tename != null) {
            // Example: tname "A" and tename "B" show as "A · B".
            holder.nameView.setText(item.tname + " · " + item.tename);
        } else {
            // The text is cleared rather than left alone, so a recycled row does not keep the
            // previous article's label.
            holder.nameView.setText("");
        }
        holder.authorView.setText(item.author);
        ImageLoader.getInstance().displayImage(item.coverImg,
                holder.coverView, imageOptions);
        return convertView;
    }

}
