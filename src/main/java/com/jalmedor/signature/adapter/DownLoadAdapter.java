/*
 * Shows Load records as rows of the load layout, each with an image, name, size and the text from
 * getLongl. New rows are inflated and their four views cached in a ViewHolder tag. Recycled rows
 * take that holder back and are rebound from the Load at their position. The bitmap comes
 * ready-made from the Load object, so no image loading happens here.
 */
package com.jalmedor.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.Load;

import java.util.List;

public class DownLoadAdapter extends BaseAdapter{
    private Context context;
    private List<Load> loads;

    public DownLoadAdapter(List<Load> loads, Context context) {
        this.loads = loads;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Requires a non-null list.
        return loads.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the Load, so callers index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.load, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.loadImg);
            holder.llong = (TextView) convertView.findViewById(R.id.loadLong);
            holder.name = (TextView) convertView.findViewById(R.id.loadName);
            holder.size = (TextView) convertView.findViewById(R.id.loadSize);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        Load load = loads.get(position);
        holder.llong.setText(load.getLongl());
        holder.size.setText(load.getSize());
        holder.name.setText(load.getName());
        // Every field of the row is overwritten on each bind, so no value from a recycled row's
        // previous entry remains.
        holder.imageView.setImageBitmap(load.getBitmap());
        return convertView;
    }

    class ViewHolder{
        ImageView imageView;
        TextView name;
        TextView llong;
        TextView size;
    }
}
