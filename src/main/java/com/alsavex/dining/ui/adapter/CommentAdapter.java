/*
 * Adapter for an article's comment list; each row shows an avatar, nickname, time, an expandable
 * body, a like count and a heart. expandedStates is handed to each row's ExpandableTextView along
 * with the row position. Like taps go to a CommentLikeClickListener built from this adapter, the
 * position and the row holder. The listeners made in the constructor update that row. setComments
 * swaps the list without notifying, so callers must call notifyDataSetChanged themselves.
 */
package com.alsavex.dining.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavex.common.ArticleLikeHelper.CommentLikeListener;
import com.alsavex.common.ArticleLikeHelper.CommentUnlikeListener;
import com.alsavex.dining.R;
import com.alsavex.dining.model.ACommentBean;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.view.ExpandableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    /**
     * One array shared by all rows, read and written by position through
     * ExpandableTextView.setText.
     */
    private final SparseBooleanArray expandedStates;
    CommentLikeListener likeListener;
    CommentUnlikeListener unlikeListener;
    Context context;
    List<ACommentBean.Data> comments;
    int artId;
    private DisplayImageOptions imageOptions;

    public CommentAdapter(Context context, List<ACommentBean.Data> data, int artId) {
        this.likeListener = new CommentItemLikeListener(this);
        this.unlikeListener = new CommentItemUnlikeListener(this);
        this.context = context;
        this.comments = data;
        this.artId = artId;
        this.expandedStates = new SparseBooleanArray();
        // Rounded avatar options with radius 180, cached in memory but not on disk.
        this.imageOptions = LaunchUI.buildRoundedOptions(180, true, 0, false);
    }

    public void setComments(List<ACommentBean.Data> data) {
        this.comments = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return this.comments == null ? 0 : this.comments.size();
    }

    @Override
    public Object getItem(int i) {
        return this.comments == null ? null : this.comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the row position as the row id.
        return this.comments == null ? null : Integer.valueOf(i);
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        CommentAdapter.CommentViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.a_comment_item, parent, false);
            viewHolder = new CommentAdapter.CommentViewHolder();
            viewHolder.avatarView = view.findViewById(R.id.a_comment_iv);
            viewHolder.nameView = view.findViewById(R.id.a_comment_name);
            viewHolder.timeView = view.findViewById(R.id.a_comment_time);
            viewHolder.contentView = view.findViewById(R.id.expand_text_view);
            viewHolder.zanCountView = view.findViewById(R.id.zanCnt_cm_tv);
            viewHolder.likeIconView = view.findViewById(R.id.love_like_iv);
            viewHolder.likeLayout = view.findViewById(R.id.cm_like_rl);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CommentAdapter.CommentViewHolder) view.getTag();
        }
        // Rebound on every call, so a recycled row acts on its current position and holder.
        viewHolder.likeLayout.setOnClickListener(new CommentLikeClickListener(this, i, viewHolder));
        // isZan is a string: both "0" and "false" mean not liked, and any other value shows the
        // filled heart.
        if (this.comments.get(i).isZan.equals("0") || this.comments.get(i).isZan.equals("false")) {
            viewHolder.likeIconView.setBackgroundResource(R.drawable.heart_small_normal);
        } else {
            viewHolder.likeIconView.setBackgroundResource(R.drawable.heart_small_click);
        }

        // Counts of zero or below show a single space instead of a number.
        if (this.comments.get(i).zanCnt > 0) {
            viewHolder.zanCountView.setText((this.comments.get(i).zanCnt) + "");
        } else {
            viewHolder.zanCountView.setText(" ");
        }
        viewHolder.nameView.setText((this.comments.get(i).nickName));
        viewHolder.timeView.setText((this.comments.get(i).timeDesc));
        viewHolder.contentView.setText((this.comments.get(i).content), this.expandedStates, i);
        // Relies on the ImageLoader set up in LaunchUI.onCreate.
        ImageLoader.getInstance().displayImage(this.comments.get(i).head, viewHolder.avatarView, this.imageOptions);
        return view;
    }

    /**
     * Cached on the row through setTag, so recycled rows reuse the looked-up views.
     */
    public class CommentViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private ExpandableTextView contentView;
        TextView zanCountView;
        ImageView likeIconView;
        private RelativeLayout likeLayout;

    }
}
