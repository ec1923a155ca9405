/*
 * Shows signature images with their titles from MyCSign.InfoBean.FontPicBean entries, in
 * img_layout rows. Glide loads each image from HttpUrl.picurl plus the entry's getFont_pic_url
 * path. Tapping an image forwards the row view, parent, position and the ImageView id to the
 * ListItemClickHelp set through setHelp. That receiver decides what a tap does.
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
import com.jalmedor.signature.entity.MyCSign;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.ListItemClickHelp;

import java.util.List;

/** 签名图片列表的适配器
 *
 */

public class ImgAdapter extends BaseAdapter{
    private Context context;
    private List<MyCSign.InfoBean.FontPicBean> infoBeen;
    private ListItemClickHelp help;

    /**
     * Set this before images can be tapped, because the click listener calls help directly.
     */
    public void setHelp(ListItemClickHelp help) {
        this.help = help;
    }

    public ImgAdapter(List<MyCSign.InfoBean.FontPicBean> infoBeen, Context context) {
        this.infoBeen = infoBeen;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null.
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
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        Holder holder = new Holder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.img_layout, null);
            holder.bianhao = (TextView) view.findViewById(R.id.img_text);
            holder.imageView = (ImageView) view.findViewById(R.id.img_image);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }
        MyCSign.InfoBean.FontPicBean infoBean = infoBeen.get(position);
        Glide.with(context).load(HttpUrl.picurl + infoBean.getFont_pic_url()).into(holder.imageView);
        holder.bianhao.setText(infoBean.getTitle());

        // A final copy lets the anonymous listener reach the row view. The listener is reinstalled
        // on each bind, so it always reports the row's current position.
        final View view1 = view;

        // Passed with the position so the handler gets the same arguments as in the two-button
        // adapters. Here it is always the ImageView's id.
        final int one = holder.imageView.getId();

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                help.OnClick(view1,viewGroup,position,one);
            }
        });

        return view;
    }

    private class Holder{
        private ImageView imageView;
        TextView bianhao;
    }
}
