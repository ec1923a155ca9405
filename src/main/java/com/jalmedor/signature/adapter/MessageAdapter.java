/*
 * Lists messages from Message.InfoBean entries, each message_list row showing the title, the
 * content and the creation time. A null list counts as zero rows, so the adapter can be built
 * before data arrives. Rows recycle through a ViewHolder cached in the tag, and every bind resets
 * all three texts.
 */
package com.jalmedor.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.Message;

import java.util.List;

/**
 * 查看消息的适配器
 */

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<Message.InfoBean> infoBeen;

    public MessageAdapter(List<Message.InfoBean> infoBeen, Context context) {
        this.infoBeen = infoBeen;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Null counts as empty. getView is then never asked for a row, so the get below is not
        // reached.
        return infoBeen == null ? 0 : infoBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.message_list, null);
            holder.message = (TextView) view.findViewById(R.id.message);
            holder.times = (TextView) view.findViewById(R.id.times);
            holder.title = (TextView) view.findViewById(R.id.title_);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        Message.InfoBean bean = infoBeen.get(i);
        holder.message.setText(bean.getContent());
        // The creation time is shown exactly as the bean returns it, with no formatting here.
        holder.times.setText(bean.getCreate_time());
        holder.title.setText(bean.getTitle());
        return view;

    }

    class ViewHolder{
        TextView message;
        TextView times;
        TextView title;
    }
}
