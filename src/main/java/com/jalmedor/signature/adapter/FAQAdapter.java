/*
 * Renders each FAQ.InfoBean as a faq_listview row, with the question in faq_title and the answer
 * in faq_text. Holder caching through the view tag avoids repeated lookups on recycled rows. The
 * row position is returned as both item and id.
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
 * FAQ的适配器
 */

public class FAQAdapter extends BaseAdapter{
    private Context context;
    private List<FAQ.InfoBean> faqs;

    public FAQAdapter(List<FAQ.InfoBean> faqs, Context context) {
        this.faqs = faqs;
        this.context = context;
    }

    @Override
    public int getCount() {
        // There is no null check, so the caller must supply a non-null list.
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
        // Replaced by the tagged holder whenever a row is reused.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.faq_listview, null);
            holder.text = (TextView) view.findViewById(R.id.faq_text);
            holder.title = (TextView) view.findViewById(R.id.faq_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both texts are set on every bind, so a recycled row never keeps the previous entry's
        // content.
        FAQ.InfoBean faq = faqs.get(i);
        holder.text.setText(faq.getAnswer());
        holder.title.setText(faq.getQuestion());
        return view;
    }

    class ViewHolder{
        TextView text;
        TextView title;
    }

}
