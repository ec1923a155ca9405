/*
 * Lists bound flash-sign entries, each row showing a title and two clickable texts, and passes
 * taps to an outside ListItemClickHelp. Rows use the order_info layout with a ViewHolder cached in
 * the tag. Every getView call installs fresh listeners. These report the row view, parent,
 * position and the id of the tapped text, so the receiver tells the two texts apart by id.
 */
package com.jalmedor.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.MyCSign;
import com.jalmedor.signature.utils.ListItemClickHelp;

import java.util.List;

/**
 * 绑定的闪签列表的适配器
 */

public class BindFlashAdapter extends BaseAdapter {
    private Context context;
    private List<MyCSign.FlashBean> picBeen;
    private ListItemClickHelp help;

    /**
     * Must be called before any row text is tapped, because the listeners call help without
     * checking it.
     */
    public void setHelp(ListItemClickHelp help) {
        this.help = help;
    }

    public BindFlashAdapter(List<MyCSign.FlashBean> picBeen, Context context) {
        this.picBeen = picBeen;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return picBeen == null ? 0: picBeen.size();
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
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.order_info, null);
            holder.btn = (TextView) view.findViewById(R.id.order_xiazai);
            holder.title = (TextView) view.findViewById(R.id.order_title);
            holder.paly = (TextView) view.findViewById(R.id.order_paly);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        MyCSign.FlashBean bean = picBeen.get(i);
        holder.title.setText(bean.getTitle());

        // Final copies let the anonymous listeners reach these values. The listeners are replaced
        // on each bind, so a recycled row always reports its current position.
        final View view1 = view;
        // These ids come from the layout and are the same in every row. Only the position
        // identifies the row.
        final int one = holder.btn.getId();
        final int two = holder.paly.getId();

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                help.OnClick(view1,viewGroup,i,one);
            }
        });

        holder.paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                help.OnClick(view1,viewGroup,i,two);
            }
        });

        return view;
    }

    private class ViewHolder{
        TextView btn;
        TextView title;
        TextView paly;
    }
}
