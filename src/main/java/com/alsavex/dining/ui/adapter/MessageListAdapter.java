/*
 * Lists messages. getView reuses a row through its MessageViewHolder tag, shows the message title
 * and ctime, and colours the title by readStatus. A null list gives zero rows, and getItemId is
 * the position itself.
 */
package com.alsavex.dining.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsavex.dining.R;
import com.alsavex.dining.model.MeMessageBean;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListAdapter extends BaseAdapter {

    /**
     * May be null. No setter exists in this class, so the reference stays the one the constructor
     * received, though its contents can still change.
     */
    private List<MeMessageBean.Data> messages;

    private Context context;

    public MessageListAdapter(Context context, List<MeMessageBean.Data> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MessageViewHolder {
        private TextView titleView;
        private TextView timeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        // Only a fresh row is inflated and tagged with its holder; a recycled row reads the holder
        // back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.message_item, parent, false);
            holder = new MessageViewHolder();
            holder.titleView = convertView
                    .findViewById(R.id.message_title_tv);
            holder.timeView = convertView
                    .findViewById(R.id.message_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        holder.titleView.setText(messages.get(position).title);
        holder.timeView.setText(messages.get(position).ctime);
        // readStatus "true" means read: a read title is grey, an unread one black.
        if ("true".equals(messages.get(position).readStatus)) {
            holder.titleView.setTextColor(Color.GRAY);
        } else {
            holder.titleView.setTextColor(Color.BLACK);
        }
        return convertView;
    }

}
