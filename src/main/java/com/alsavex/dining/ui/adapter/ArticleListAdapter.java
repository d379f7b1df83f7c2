/*
 * ListView adapter that shows article cards and handles likes on them. getView inflates or reuses
 * a row, caches its views in an ArticleListViewHolder, binds title, category line, summary, cover
 * image and like state, and attaches per-position listeners. Row taps open the detail screen. Taps
 * on the count go through ListLikeClickListener, whose result arrives at ListLikeCallback or
 * ListUnlikeCallback, and those edit the article list in place. updateLikeState lets other code
 * apply a like change by article id and then refreshes the parent adapter.
 */
package com.alsavex.dining.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alsavex.common.ArticleLikeHelper;
import com.alsavex.dining.R;
import com.alsavex.dining.model.ArticleBean;
import com.alsavex.dining.ui.LaunchUI;

import java.util.List;

/**
 * The adapter which is used to display the articles listed .
 */
public class ArticleListAdapter extends BaseAdapter {

    /**
     * Same like flow as CategoryArticleAdapter, except the callbacks send no broadcast and there is no
     * notifyOnChange flag.
     */
    Activity activity;
    /**
     * Backing list, read by getView and changed in place by the like callbacks and
     * updateLikeState; getCount calls size() on it directly.
     */
    List<ArticleBean.Data> articles;

    //点赞：切换图标 + 点赞数+1 + 播放加数动画
    ArticleLikeHelper.ArticleLikeListener likeCallback = new ListLikeCallback(this);

    //取消点赞
    ArticleLikeHelper.ArticleUnlikeListener unlikeCallback = new ListUnlikeCallback(this);

    /**
     * Loaded once in the constructor and shared by every row's +1 hint.
     */
    Animation addAnim;

    private ListView listView;
    private DisplayImageOptions imageOptions;

    /**
     * Adapter refreshed at the end of updateLikeState; it is set only through setParentAdapter.
     */
    private ArticleListAdapter parentAdapter;

    public ArticleListAdapter(Activity activity,
                              List<ArticleBean.Data> articles) {
        this.activity = activity;
        this.articles = articles;
        addAnim = AnimationUtils.loadAnimation(activity, R.anim.add_one_anim);
        // Built once here and reused for every cover image load.
        this.imageOptions = LaunchUI.buildDisplayOptions(false, 0, true);
    }

    public void setParentAdapter(ArticleListAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public Object getItem(int position) {
        return articles == null ? null : articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return articles == null ? null : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ArticleListViewHolder holder = null;

        // A null convertView means there is no recycled row, so a new one is inflated and its
        // views are looked up once; recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.main_lv_style_item, parent, false);
            holder = new ArticleListViewHolder();
            holder.activityView = convertView.findViewById(R.id.activity_tv);
            holder.titleView = convertView
                    .findViewById(R.id.title_tv);
            holder.coverView = convertView
                    .findViewById(R.id.iv_content);
            holder.summaryView = convertView
                    .findViewById(R.id.content_tv);
            holder.zanCountView = convertView
                    .findViewById(R.id.num_tv);
            holder.itemLayout = convertView
                    .findViewById(R.id.main_lv_item);
            holder.likeLayout = convertView
                    .findViewById(R.id.main_rl_on);
            holder.addNumView = convertView
                    .findViewById(R.id.add_num_tv);

            convertView.setTag(holder);
        } else {
            holder = (ArticleListViewHolder) convertView.getTag();
        }

        // Listeners are replaced on every bind because a recycled row may now show a different
        // position; each captures the current position and holder.
        holder.itemLayout.setOnClickListener(new ListItemClickListener(this, position));

        holder.zanCountView.setOnClickListener(new ListLikeClickListener(this, position, holder));

        // Uses the same not-liked test as the click listener: "0" or "false" shows the normal
        // heart, and anything else shows the clicked heart.
        if (articles.get(position).isZan.equals("0") || articles.get(position).isZan.equals("false")) {
            holder.zanCountView.setCompoundDrawablesWithIntrinsicBounds(
                    activity.getResources().getDrawable(
                            R.drawable.heart_small_normal), null, null, null);
        } else {
            holder.zanCountView
                    .setCompoundDrawablesWithIntrinsicBounds(activity
                            .getResources().getDrawable(
                                    R.drawable.heart_small_click), null, null,
                            null);
        }

        holder.titleView.setText(articles.get(position).title);
        // A zero or negative count shows a single space instead of a number, e.g. 0 shows blank
        // and 3 shows "3".
        if (articles.get(position).zanCnt > 0) {
            holder.zanCountView.setText(articles.get(position).zanCnt + "");
        } else {
            holder.zanCountView.setText(" ");
        }
        // The category line joins tname and tename with a middle dot.
        holder.activityView.setText(articles.get(position).tname + " · " + articles.get(position).tename);
        holder.summaryView.setText(articles.get(position).summary);

        ImageLoader.getInstance().displayImage(
                articles.get(position).coverImg, holder.coverView, imageOptions);
        return convertView;
    }

    /**
     * 更新当前点赞的状态，如果是未点赞，则更新点赞数及图标，否则相反
     *
     * @param artId  当前文章的ID
     * @param isLike 如果是1则表示赞，否则取消赞
     */
    public void updateLikeState(int artId, int isLike, int zanCnt) {
        // Linear scan that changes only the first article whose id matches. isLike 1 marks it
        // liked and any other value marks it not liked, and zanCnt is stored as given in both
        // cases. If no id matches, the list stays unchanged, but the parent is still notified.
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).artId == artId) {
                if (isLike == 1) {
                    articles.get(i).setIsZan("1");
                    articles.get(i).setZanCnt(zanCnt);
                } else {
                    articles.get(i).setIsZan("0");
                    articles.get(i).setZanCnt(zanCnt);
                }
                break;
            }
        }
        // Any exception from the parent refresh, including the one raised when no parent was set,
        // is printed and not rethrown.
        try {
            parentAdapter.notifyDataSetChanged();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Caches a row's child views in its tag; zanCountView and addNumView are package-visible
     * because ListLikeClickListener hands them to ArticleLikeHelper.
     */
    class ArticleListViewHolder {
        private TextView titleView;
        private ImageView coverView;
        private TextView summaryView;
        TextView zanCountView;
        private RelativeLayout likeLayout;
        private LinearLayout itemLayout;
        TextView addNumView;
        private TextView activityView;

    }
}
