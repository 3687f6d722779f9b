/*
 * Feeds an AdapterView with one numbered text row per order entry and reuses inflated rows through
 * a holder kept in each row's tag. updateList swaps in a new list and tells the view to redraw.
 */
package com.quadania.update;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.shopping.R;

import java.util.ArrayList;

public class AdapterSlidingOrderItem extends BaseAdapter {

    ArrayList <Bean> orderList;
    Activity mActivity;

    AdapterSlidingOrderItem(ArrayList <Bean> values, Activity mActivity)
    {
        orderList = values;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Bean getItem(int index) {
        return orderList.get(index);
    }

    public void updateList(ArrayList<Bean> values)
    {
        orderList = values;
        notifyDataSetChanged();
    }



    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id belongs to a slot, not to a particular entry,
        // once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        LayoutInflater inflater = mActivity.getLayoutInflater();
        final ViewHolder holder;

        // A recycled row already carries its holder in its tag, so findViewById runs only for
        // newly inflated rows.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.coustom_list, null);
            holder = new ViewHolder();

            holder.tvItem = (TextView) convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        Bean b =  orderList.get(position);
        // position+1 is added before the string join, so position 0 with item Milk and invoice 7
        // reads "1.  Milk" and then "Invoice No.7" on a second line.
        holder.tvItem.setText(position+1+".  "+b.getItem() + "\nInvoice No."+b.getInvoice());

        return convertView;
    }



    private class ViewHolder {
        TextView tvItem;

    }

}
