/*
 * Binds a list of articles to rows showing the title, summary, cover image, activity label, like
 * count and heart icon. Each bind creates new click listeners from helper classes, given this
 * adapter and the row's position; the like listener also gets the row's holder. updateLikeState
 * changes the matching article in the model and redraws parentAdapter, not this adapter, and only
 * while notifyOnChange is true. broadcastLike sends the like or unlike to receivers as a
 * broadcast.
 */
package com.alsavex.dining.ui.adapter;

import android.app.Activity;
import android.content.Intent;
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
 * 文章列表视图样式一
 *
 */
public class CategoryArticleAdapter extends BaseAdapter {
    /**
     * add number animation
     */
    Animation addAnim;

    /**
     * This is the adapter refreshed by updateLikeState. If it was never set, the call throws there
     * and the exception is only logged.
     */
    private CategoryArticleAdapter parentAdapter;
    /**
     * Used to inflate rows, load drawables and the animation, and send broadcasts.
     */
    Activity activity;
    /**
     * May be null, which getCount and getItem treat as an empty list. It is not copied, so later
     * changes the caller makes show up after notifyDataSetChanged.
     */
    List<ArticleBean.Data> articles;

    //点赞：切换图标 + 点赞数+1 + 播放加数动画
    ArticleLikeHelper.ArticleLikeListener likeCallback = new ArticleLikeCallback(
            this);

    //取消点赞
    ArticleLikeHelper.ArticleUnlikeListener unlikeCallback = new ArticleUnlikeCallback(
            this);

    /**
     * Adapter-wide activity names. When non-null, they override each article's own tname and
     * tename when the details screen is opened.
     */
    String tname, tename;
    private ListView listView;

    //important 是否刷新到界面
    boolean notifyOnChange = true;

    private DisplayImageOptions imageOptions;

    public CategoryArticleAdapter(Activity activity, List<ArticleBean.Data> articles,
                           String tname, String tename) {
        this.activity = activity;
        this.articles = articles;
        this.tename = tename;
        this.tname = tname;
        // One animation instance is shared by all rows and played on a row's add-number view after
        // a like.
        addAnim = AnimationUtils.loadAnimation(activity, R.anim.add_one_anim);
        // Built once and reused by every row's image load.
        this.imageOptions = LaunchUI.buildDisplayOptions(false, 0, true);
    }

    /**
     * updateLikeState redraws only this parent, never this adapter itself.
     */
    public void setParentAdapter(CategoryArticleAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, so getView is never asked for a position.
        return articles == null ? 0 : articles.size();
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
        ArticleViewHolder holder = null;

        if (convertView == null) {
            // Inflated with the parent for layout parameters but not attached; the list attaches
            // the returned view.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.article_lc_item, parent, false);
            holder = new ArticleViewHolder();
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
            holder.activityView = convertView.findViewById(R.id.activity_tv);

            // The holder rides on the row as its tag, so findViewById runs only when a row is
            // first inflated.
            convertView.setTag(holder);
        } else {
            // A recycled row keeps whatever the last bind set, so each view below is set again on
            // every bind, except the heart when isZan is null.
            holder = (ArticleViewHolder) convertView.getTag();
        }


        // Listeners are rebuilt on every bind, so the captured position always matches the article
        // this recycled row now shows.
        holder.itemLayout.setOnClickListener(new ArticleItemClickListener(this, position));

        // The like listener gets the holder, so it works on this row's views without looking them
        // up again.
        holder.zanCountView.setOnClickListener(new ArticleLikeClickListener(this, position, holder));


        // A null isZan leaves the heart icon as it is. "0" or "false" shows the normal heart;
        // anything else shows the clicked heart.
        if (articles.get(position).isZan != null) {
            // These are the values updateLikeState writes: "0" after an unlike, "1" after a like.
            if (articles.get(position).isZan.equals("0") || articles.get(position).isZan.equals("false")) {
                holder.zanCountView.setCompoundDrawablesWithIntrinsicBounds(
                        activity.getResources().getDrawable(
                                R.drawable.heart_small_normal), null, null, null);
            } else {
                holder.zanCountView.setCompoundDrawablesWithIntrinsicBounds(
                        activity.getResources().getDrawable(
                                R.drawable.heart_small_click), null, null, null);
            }
        }

        //活动名称
        if (articles.get(position).tname != null && articles.get(position).tename != null) {
            // The label is shown only when both names are present, joined as "tname·tename".
            // Otherwise it is removed from layout.
            holder.activityView.setVisibility(View.VISIBLE);
            // Example: tname A and tename B show A·B.
            holder.activityView.setText(articles.get(position).tname + "·" + articles.get(position).tename);
        } else {
            holder.activityView.setVisibility(View.GONE);
        }

        if (articles.get(position).zanCnt > 0) {
            // Zero or less shows a blank rather than "0".
            holder.zanCountView.setText(articles.get(position).zanCnt + "");
        } else {
            holder.zanCountView.setText(" ");
        }
        // Set on every bind, so a recycled row never keeps the previous article's text.
        holder.titleView.setText(articles.get(position).title);
        holder.summaryView.setText(articles.get(position).summary);

        //封面图片（文章图片）
        ImageLoader.getInstance().displayImage(
                articles.get(position).coverImg, holder.coverView, imageOptions);

        // Returns the same row view the list passed in whenever one could be reused.
        return convertView;
    }

    /**
     * 更新当前点赞的状态，如果是未点赞，则更新点赞数及图标，否则相反
     *
     * @param artId  当前文章的ID
     * @param isLike 如果是1则表示赞，否则取消赞
     */
    public void updateLikeState(int artId, int isLike, int zanCnt) {
        // Only the first article with this artId is updated. If none match, the parent is still
        // notified.
        for (int i = 0; i < articles.size(); i++) {
            // Matched by artId rather than by position, so callers need only the article's id.
            if (articles.get(i).artId == artId) {
                // Both branches store the given zanCnt as it is. Only isZan differs: "1" for a
                // like and "0" for any other isLike, the values getView tests.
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
        try {
            // A like click clears this flag and an item click sets it again. Like changes made
            // from this list therefore do not redraw the parent until an article is opened.
            if (notifyOnChange)
                parentAdapter.notifyDataSetChanged();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 广播点赞
     *
     * @param artId  当前文章的ID
     * @param isLike 文章是否赞
     * @param zanCnt 当前文章赞的数量
     */
    final void broadcastLike(int artId, int isLike, int zanCnt) {
        // Receivers read the keys "artid", "flags" and "zanCnt", where flags carries isLike. Only
        // isLike == 1 sends the like action; any other value sends the delete-like action.
        Intent broadcastIntent = new Intent();
        // Example: a like on article 12 with 5 likes sends artid 12, flags 1 and zanCnt 5 under
        // the like action.
        broadcastIntent.putExtra("artid", artId);
        broadcastIntent.putExtra("flags", isLike);
        broadcastIntent.putExtra("zanCnt", zanCnt);
        if (isLike == 1) {
            broadcastIntent.setAction("article_like_receive_action");
        } else {
            broadcastIntent.setAction("article_delete_like_receive_action");
        }
        //广播发送点赞的文章信息
        activity.sendBroadcast(broadcastIntent);
    }


    /**
     * Row view cache kept as each row's tag. It is an inner class, so each holder refers to its
     * adapter.
     */
    class ArticleViewHolder {
        private TextView activityView;
        private ImageView coverView;
        private TextView summaryView;
        private TextView titleView;
        /**
         * Package-private so that ArticleLikeClickListener can hand these views to
         * ArticleLikeHelper.
         */
        TextView zanCountView;
        private RelativeLayout likeLayout;
        private LinearLayout itemLayout;
        TextView addNumView;

    }

}
