/*
 * Lists order entries from Order.FlashBean in order_info rows, each showing a title and two
 * clickable texts whose taps go to the public ListItemClickHelp. Unlike the other adapters,
 * getItem returns the bean itself, and a holder is created only when a row is inflated. Each bind
 * reattaches both listeners with the current position and the id of the tapped text. This lets one
 * handler act on either text for any row.
 */
package com.jalmedor.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmedor.signature.R;
import com.jalmedor.signature.entity.Order;
import com.jalmedor.signature.utils.ListItemClickHelp;

import java.util.List;

/**
 * 获取订单列表的adapter
 */
public class OrderAdapter extends BaseAdapter{
    private Context context;
    private List<Order.FlashBean> orders;
    /**
     * Must be assigned, directly or through setHelp, before a row's texts are tapped, because the
     * listeners call it without checking.
     */
    public ListItemClickHelp help;

    public void setHelp(ListItemClickHelp help) {
        this.help = help;
    }


    public OrderAdapter(List<Order.FlashBean> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the bean at that position, while getItemId returns just the position.
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.order_info, null);
            viewHolder.title = (TextView) view.findViewById(R.id.order_title);
            viewHolder.xiazai = (TextView) view.findViewById(R.id.order_xiazai);
            viewHolder.paly = (TextView) view.findViewById(R.id.order_paly);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Order.FlashBean bean = orders.get(position);
        viewHolder.title.setText(bean.getTitle());
        final View view1 = view;
        // Final copies for the listeners. The xiazai and paly ids are fixed by the layout, so they
        // tell which text was tapped, and p tells which row.
        final int p = position;
        final int one = viewHolder.xiazai.getId();
        final int two = viewHolder.paly.getId();
        viewHolder.xiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                help.OnClick(view1,viewGroup,p,one);
            }
        });
        viewHolder.paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                help.OnClick(view1,viewGroup,p,two);
            }
        });
        return view;
    }

    private class ViewHolder{
        TextView title;
        TextView paly;
        TextView xiazai;
    }
}
