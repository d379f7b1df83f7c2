/*
 * Adapter that renders MeLikeBean.Data entries into collection_item rows: it loads cover and
 * author head images through ImageLoader and fills author, time, title, a like-count line and the
 * current user's nickname. Rows are recycled through a ViewHolder kept in the view tag. The list
 * is stored as passed in, so later changes to it show after notifyDataSetChanged.
 */
package com.alsavex.dining.ui;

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
import com.alsavex.dining.model.MeLikeBean;

import java.util.List;

public class MeLikeAdapter extends BaseAdapter {
	private List<MeLikeBean.Data> meLikeList;
	private Context context;
	private DisplayImageOptions headOptions;
	private DisplayImageOptions coverOptions;
	
	public MeLikeAdapter(Context context, List<MeLikeBean.Data> data){
		meLikeList = data ;
		this.context = context;
		// Head and cover options both come from LaunchUI.buildRoundedOptions and differ only in
		// the first argument.
		headOptions = LaunchUI.buildRoundedOptions(180, true, 0, false);
		coverOptions = LaunchUI.buildRoundedOptions(0, true, 0, false);
	}
	
	@Override
	public int getCount() {
		return meLikeList.size();
	}

	@Override
	public Object getItem(int position) {
		return meLikeList == null ? null : meLikeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return meLikeList == null ? null : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null){
			// Inflated against parent without attaching, so the parent's layout params apply while
			// the list view adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.collection_item, parent, false);
			vh = new ViewHolder();
			vh.coverIv = convertView.findViewById(R.id.collection_iv);
			vh.headIv = convertView.findViewById(R.id.collection_iv_c);
			vh.authorTv = convertView.findViewById(R.id.sly_name_tv);
			vh.timeTv = convertView.findViewById(R.id.sly_time_tv);
			vh.titleTv = convertView.findViewById(R.id.sly_content_tv);
			vh.nameTv = convertView.findViewById(R.id.me_name);
			vh.zanTv = convertView.findViewById(R.id.ct_tv_zan);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Every field is set on each call, because a recycled row still shows the previous entry's
		// values.
		ImageLoader.getInstance().displayImage(meLikeList.get(position).coverImg, vh.coverIv, coverOptions);
		ImageLoader.getInstance().displayImage(meLikeList.get(position).authorHead, vh.headIv, headOptions);
		// A count of 3 shows text_others formatted with 3; zero or less hides the line, so a
		// recycled row never keeps an old count.
		if (meLikeList.get(position).zanCnt > 0){
			vh.zanTv.setVisibility(View.VISIBLE);
			vh.zanTv.setText(String.format(context.getResources()
					.getString(R.string.text_others), meLikeList.get(position).zanCnt));
		}else{
			vh.zanTv.setVisibility(View.GONE);
		}
		
		vh.authorTv.setText(meLikeList.get(position).author);
		vh.timeTv.setText(meLikeList.get(position).timeDesc);
		vh.titleTv.setText(meLikeList.get(position).title);
		// Same nickname on every row, taken from LaunchUI rather than from the entry.
		vh.nameTv.setText(LaunchUI.getNickName());
		return convertView;
	}
	
	/**
	 * Created once per inflated row and stored in its tag, so the view lookups are not repeated on
	 * reuse.
	 */
	class ViewHolder {
		private ImageView coverIv;
		private ImageView headIv;
		private TextView authorTv;
		private TextView timeTv;
		private TextView titleTv;
		private TextView nameTv;
		private TextView zanTv;
	}
}
