/*
 * Backs the comment list on an article's details screen. getView inflates or reuses a row, reads
 * the comment at that position, and fills the avatar, name, time, expandable content, like count
 * and heart icon. A null list gives zero rows. The expandedStates array is owned by the adapter
 * and handed, with the position, to each row's ExpandableTextView, so expand or collapse taps
 * survive row recycling. Avatars load through the shared ImageLoader with rounded options built
 * once in the constructor.
 */
package com.alsavex.dining.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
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
import com.alsavex.dining.ui.view.ExpandableTextView;

import java.util.List;

/**
 * 文章详情的评论列表
 *
 */
public class DetailsCommentAdapter extends BaseAdapter {

    /**
     * May be null; getCount and getItem treat null as empty.
     */
    private List<ArticleDetailsBean.Data.CommentList> comments;

    private Context context;

    /**
     * SparseBooleanArray是android里的HashMap的优化版本的实现
     */
    private final SparseBooleanArray expandedStates;

    private DisplayImageOptions imageOptions;

    public DetailsCommentAdapter(Context context, List<ArticleDetailsBean.Data.CommentList> comments) {
        this.context = context;
        this.comments = comments;
        // Expanded or collapsed state per row position, shared with every ExpandableTextView so
        // that a recycled row shows the state of the comment it now holds.
        expandedStates = new SparseBooleanArray();
        // The options are built once here and reused for every avatar load in getView.
        this.imageOptions = LaunchUI.buildRoundedOptions(180, true, 0, false);
    }

    /**
     * Only swaps the list reference. Callers must call notifyDataSetChanged, and the entries in
     * expandedStates stay keyed by the old positions.
     */
    public void setComments(List<ArticleDetailsBean.Data.CommentList> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // Example: a null list gives 0 rows, and a list of 5 gives 5.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return comments == null ? null : position;
    }

    /**
     * Holds the row's child views; its fields are private, so only this adapter fills and reads
     * them.
     */
    public class CommentViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private ExpandableTextView contentView;

        private TextView zanCountView;
        private ImageView loveIconView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Holder pattern: the holder is built once per inflated row and kept as the view's tag, so
        // rebinding skips findViewById.
        CommentViewHolder holder = null;
        // A null convertView means no recycled row is available, so a fresh row is inflated with
        // parent for layout params but not attached.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.a_comment_item, parent, false);
            holder = new CommentViewHolder();
            holder.avatarView = convertView
                    .findViewById(R.id.a_comment_iv);
            holder.nameView = convertView
                    .findViewById(R.id.a_comment_name);
            holder.timeView = convertView
                    .findViewById(R.id.a_comment_time);
            holder.contentView = convertView
                    .findViewById(R.id.expand_text_view);

            holder.zanCountView = convertView.findViewById(R.id.zanCnt_cm_tv);
            holder.loveIconView = convertView.findViewById(R.id.love_like_iv);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        //点赞数
        if (comments.get(position).zanCnt > 0) {
            // A count of zero or less shows a single space instead of "0".
            holder.zanCountView.setText(comments.get(position).zanCnt + "");
        } else {
            holder.zanCountView.setText(" ");
        }
        //点赞图标
        if (comments.get(position).isZan.equals("0") || comments.get(position).isZan.equals("false")) {
            // isZan arrives as a string. "0" or "false" means not liked; any other value means
            // liked.
            holder.loveIconView.setBackgroundResource(R.drawable.heart_small_normal);
        } else {
            holder.loveIconView.setBackgroundResource(R.drawable.heart_small_click);
        }


        // Every bound field is set on every call, so a recycled row never keeps text from the
        // comment it showed before.
        holder.nameView.setText(comments.get(position).nickName);
        holder.timeView.setText(comments.get(position).timeDesc);
        // position is the key into expandedStates, so the same comment keeps its expanded state
        // across scrolling.
        holder.contentView.setText(comments.get(position).content, expandedStates,
                position);

        // head is the comment's avatar address; the rounded options from the constructor apply.
        ImageLoader.getInstance().displayImage(
                comments.get(position).head,
                holder.avatarView, imageOptions);

        return convertView;
    }

}
