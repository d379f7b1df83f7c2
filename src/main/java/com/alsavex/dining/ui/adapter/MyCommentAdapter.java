/*
 * Adapter for the user's own comments; each row shows the article title, the comment text, the
 * time, a like count and a heart. getView attaches a MyCommentLikeClickListener to the heart and a
 * MyCommentClickListener to the whole row. The like and unlike listeners made in the constructor
 * update the row's views and the backing item in place. The list is held by reference, so those
 * edits appear on later rebinds.
 */
package com.alsavex.dining.ui.adapter;

import android.app.Activity;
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
import com.alsavex.dining.model.MyCommentBean;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter {
    CommentLikeListener likeListener;
    CommentUnlikeListener unlikeListener;
    Activity activity;
    List<MyCommentBean.Data> comments;
    private final SparseBooleanArray checkedPositions;

    public MyCommentAdapter(Activity activity, List<MyCommentBean.Data> data) {
        this.likeListener = new MyCommentLikeListener(this);
        this.unlikeListener = new MyCommentUnlikeListener(this);
        this.activity = activity;
        this.comments = data;
        this.checkedPositions = new SparseBooleanArray();
    }


    @Override
    public int getCount() {
        // Requires comments to be non-null, unlike getItem, which checks.
        return this.comments.size();
    }


    @Override
    public Object getItem(int i) {

        return this.comments == null ? null : this.comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return this.comments == null ? null : Integer.valueOf(i);
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        MyCommentAdapter.MyCommentViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.mycomment_item, parent, false);
            viewHolder = new MyCommentAdapter.MyCommentViewHolder();
            viewHolder.titleView = view.findViewById(R.id.my_cm_title);
            viewHolder.contentView = view.findViewById(R.id.mycm_content_tv);
            viewHolder.timeView = view.findViewById(R.id.mycm_time_tv);
            viewHolder.zanCountView = view.findViewById(R.id.my_cm_people);
            viewHolder.likeIconView = view.findViewById(R.id.love_like_iv);
            viewHolder.itemLayout = view.findViewById(R.id.my_cm_rl);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyCommentAdapter.MyCommentViewHolder) view.getTag();
        }
        // The like listener goes on the heart icon itself, and is rebound each time so a recycled
        // row acts on its current position.
        viewHolder.likeIconView.setOnClickListener(new MyCommentLikeClickListener(this, i, viewHolder));

        viewHolder.titleView.setText((this.comments.get(i).title));
        viewHolder.contentView.setText((this.comments.get(i).cmtContent));
        viewHolder.timeView.setText((this.comments.get(i).timeDesc));
        // Counts of zero or below show a single space, matching MyCommentUnlikeListener.
        if (this.comments.get(i).cmtZanCnt > 0) {
            viewHolder.zanCountView.setText((this.comments.get(i).cmtZanCnt) + "");
        } else {
            viewHolder.zanCountView.setText(" ");
        }
        // Both "0" and "false" mean not liked; any other isZan value shows the filled heart.
        if (this.comments.get(i).isZan.equals("0") || this.comments.get(i).isZan.equals("false")) {
            viewHolder.likeIconView.setBackgroundResource(R.drawable.heart_small_normal);
        } else {
            viewHolder.likeIconView.setBackgroundResource(R.drawable.heart_small_click);
        }
        // The whole row gets its own click listener for the comment at this position.
        viewHolder.itemLayout.setOnClickListener(new MyCommentClickListener(this, i));
        return view;
    }

    /**
     * Cached on the row through setTag, so recycled rows reuse the looked-up views.
     */
    class MyCommentViewHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        TextView zanCountView;
        ImageView likeIconView;
        private RelativeLayout itemLayout;


    }
}
