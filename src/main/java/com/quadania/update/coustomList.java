/*
 * Adapter for the address list shown by Main2Activity. Each row shows an address's text and title,
 * taken from parallel lists by position. Each row's Edit link opens AddressActivity prefilled for
 * an update, using the id, title and split address parts. That activity is started through the
 * owning Main2Activity with request code 2, so its onActivityResult reloads the list.
 */
package com.quadania.update;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quadania.shopping.R;

import java.util.ArrayList;
import java.util.List;

public class coustomList extends ArrayAdapter<String> {
    /**
     * Typed as Main2Activity so the edit click can call startActivityForResult on it, and the
     * result reaches its onActivityResult.
     */
    Main2Activity context;
    LayoutInflater inflater;
    int resource;
    TextView address;
    TextView address2;
    List<String> objects;
    List<String> addressType;
    List<String> addressid;
    TextView Edit;

    public coustomList(Main2Activity context, int resource, List<String> objects, List<String> addressType, ArrayList<String> addressid) {

        // Only objects goes to the superclass, so the row count follows the address list.
        // addressType and addressid must be at least that long.
        super(context,resource,objects);
        this.context=context;
        this.resource=resource;
        this.objects=objects;
        this.addressType=addressType;
        this.addressid=addressid;

        inflater=(LayoutInflater)(context.getSystemService(context.LAYOUT_INFLATER_SERVICE));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both branches look the views up again, so these fields always hold the row currently
        // being bound.
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.coustom_list2, null);
            address = (TextView) convertView.findViewById(R.id.address);
            address2 = (TextView) convertView.findViewById(R.id.address1);

            Edit=(TextView)convertView.findViewById(R.id.edit);
        }
        else{
            address=(TextView)convertView.findViewById(R.id.address);
            address2=(TextView)convertView.findViewById(R.id.address1);
            Edit=(TextView)convertView.findViewById(R.id.edit);

        }

        address.setText(objects.get(position));
        address2.setText(addressType.get(position));

        // The tag stores the row position, and the listener reads it back: tag 3 gives j = 3.
        Edit.setTag(position);
        Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,AddressActivity.class);
                int j=Integer.parseInt(v.getTag().toString());

                // Address text is "house \nstreet \ncity"
                String[] lines=objects.get(j).split("\n");

                i.putExtra("update","update");
                i.putExtra("addressId",addressid.get(position));
                i.putExtra("type",addressType.get(j)+"");
                i.putExtra("houes",lines[0]+"");
                i.putExtra("street",lines[1]+"");
                i.putExtra("city",lines[2]+"");
                context.startActivityForResult(i,2);
            }
        });

        return  convertView;
    }
}
