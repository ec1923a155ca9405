/*
 * Fills a ListView with question-and-answer rows from a list of FAQ.InfoBean, using the
 * about_listview layout. Each newly inflated row stores its two TextViews in a ViewHolder set as
 * the view's tag, so recycled rows skip findViewById. getItem and getItemId both return the
 * position, not the bean.
 */
package com.jalmedor.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.FAQ;

import java.util.List;

/**
 * 关于页面列表的适配器
 */

public class AboutAdapter extends BaseAdapter{
    private Context context;
    private List<FAQ.InfoBean> infoBeen;

    public AboutAdapter(List<FAQ.InfoBean> infoBeen, Context context) {
        this.infoBeen = infoBeen;
        this.context = context;
    }

    @Override
    public int getCount() {
        // There is no null guard, so the list passed in must be non-null. An empty list shows no
        // rows.
        return infoBeen.size();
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
        // A holder is made on every call but dropped when a recycled view already carries one in
        // its tag.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.about_listview, null);
            holder.text = (TextView) view.findViewById(R.id.about_text);
            holder.title = (TextView) view.findViewById(R.id.about_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        FAQ.InfoBean faq = infoBeen.get(i);
        holder.text.setText(faq.getAnswer());
        holder.title.setText(faq.getQuestion());
        return view;
    }

    class ViewHolder{
        TextView text;
        TextView title;
    }

}
