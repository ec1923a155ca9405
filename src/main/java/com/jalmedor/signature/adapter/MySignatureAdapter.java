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
import com.jalmedor.signature.entity.MySignature;
import com.jalmedor.signature.utils.HttpUrl;

import java.util.List;

/**
 * 我的签名的适配器：每个订单一格，显示签名图片和字体
 */
public class MySignatureAdapter extends BaseAdapter {
    private Context context;
    private List<MySignature.InfoBean> info;

    public MySignatureAdapter(List<MySignature.InfoBean> info, Context context) {
        this.info = info;
        this.context = context;
    }

    @Override
    public int getCount() {
        return info == null ? 0 : info.size();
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
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.expert_gridview, null);
            holder.imageView = (ImageView) view.findViewById(R.id.expert_image);
            holder.name = (TextView) view.findViewById(R.id.expert_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MySignature.InfoBean infoBean = info.get(i);
        holder.name.setText(infoBean.getFont());
        Glide.with(context).load(HttpUrl.picurl + infoBean.getFont_pic_url()).into(holder.imageView);
        return view;
    }

    private class ViewHolder {
        private TextView name;
        private ImageView imageView;
    }
}
