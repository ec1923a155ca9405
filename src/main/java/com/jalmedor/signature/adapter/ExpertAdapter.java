/*
 * Fills a grid of experts from SignaListBean.InfoBean entries, one expert_gridview cell each. Each
 * cell shows the price after a yuan sign, the font name and a thumbnail. The thumbnail URL is
 * HttpUrl.picurl joined with the entry's getSmallpic path, loaded by Glide into the cached
 * ImageView. Holders are reused through the view tag, and positions serve as item and id.
 */
package com.jalmedor.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.SignaListBean;
import com.jalmedor.signature.utils.HttpUrl;

import java.util.List;

/**
 * 选择专家的适配器
 */

public class ExpertAdapter extends BaseAdapter {
    private Context context;
    private List<SignaListBean.InfoBean> info;

    public ExpertAdapter(List<SignaListBean.InfoBean> info, Context context) {
        this.context = context;
        this.info = info;
    }

    @Override
    public int getCount() {
        // The list must be non-null.
        return info.size();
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
            view = LayoutInflater.from(context).inflate(R.layout.expert_gridview, null);
            holder.imageView = (ImageView) view.findViewById(R.id.expert_image);
            holder.name = (TextView) view.findViewById(R.id.expert_title);
            holder.price = (TextView) view.findViewById(R.id.expert_price);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        SignaListBean.InfoBean infoBean = info.get(i);
        // The price is joined to the sign by string concatenation, so a price of 99 shows as ￥99.
        holder.price.setText("￥" + infoBean.getPrice());
        holder.name.setText(infoBean.getFont());
        // When a cell is recycled, Glide gets the same ImageView and replaces that view's earlier
        // request.
        Glide.with(context).load(HttpUrl.picurl + infoBean.getSmallpic()).into(holder.imageView);
        return view;
    }

    private class ViewHolder{
        private TextView price;
        private TextView name;
        private ImageView imageView;
    }
}
