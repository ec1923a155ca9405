/*
 * Binds FAQ.InfoBean entries to rows of the abut_we layout, with the answer in about_text and the
 * question in about_title. Recycled rows reuse the ViewHolder kept in their tag, so view lookups
 * run only when a row is first inflated. Positions serve as both item and id.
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
 * 关于我们的适配器
 */

public class AboutWeAdapter extends BaseAdapter {
    private Context context;
    private List<FAQ.InfoBean> faqs;

    public AboutWeAdapter(List<FAQ.InfoBean> faqs, Context context) {
        this.faqs = faqs;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Needs a non-null list. An empty list yields no rows.
        return faqs.size();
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
        // Used only for newly inflated rows; recycled rows swap in the holder from getTag().
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.abut_we, null);
            holder.text = (TextView) view.findViewById(R.id.about_text);
            holder.title = (TextView) view.findViewById(R.id.about_title);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
       FAQ.InfoBean faq = faqs.get(i);
        holder.text.setText(faq.getAnswer());
        holder.title.setText(faq.getQuestion());
        return view;
    }

    private class ViewHolder{
        TextView text;
        TextView title;
    }
}
