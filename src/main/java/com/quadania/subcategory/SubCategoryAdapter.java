/*
 * Binds a list of sub-category items to RecyclerView rows that show a name, photo, price and
 * in-cart count, with add and minus buttons. Each bind reads the count for the item id from a
 * freshly opened SqliteCart. The row keeps its adapter position in the price view's tag so the
 * buttons can find their item. Button taps go to the SubCategoryInterface passed in, and the row
 * updates its own displayed count without waiting for a rebind.
 */
package com.quadania.subcategory;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.shopping.R;
import com.quadania.util.SqliteCart;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCatViewHolders> {

    private List<SubCategoriesObject> itemList ;
    private Context context;
    ImageLoader imageLoader;

    /**
     * Receives each add tap, and each minus tap made while the shown count is above zero.
     */
    private SubCategoryInterface objInterface;


    public SubCategoryAdapter(Context context, List<SubCategoriesObject> itemList , SubCategoryInterface objInterface) {
        this.itemList = itemList;
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.objInterface = objInterface;
    }

    @Override
    public void onBindViewHolder(SubCatViewHolders holder, int position) {
        holder.name.setText(itemList.get(position).name);
        holder.name.setTag(itemList.get(position).id);

        String rs = context.getResources().getString(R.string.Rs);
        SqliteCart cart = new SqliteCart(context);



        SubCategoriesObject obj = itemList.get(position);
        // A differing discounted price shows the original price struck through
        if (obj.detectprice.length()!=0&&!obj.detectprice.equals(obj.price)){
            // For price 100, detectprice 80 and quantity 1 kg, this view shows the currency string
            // and 100 struck through, and the price view shows 1 kg, six spaces, the currency
            // string and 80.
            holder.detect_price.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.detect_price.setText(rs + " " + obj.price);
            holder.detect_price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.price.setText(obj.quantity+"      "+rs + " " + obj.detectprice);
        }else
        {
            // An empty detectprice, or one equal to price, shows only the plain price and hides
            // the second view.
            holder.price.setText(obj.quantity+"      "+rs+" "+obj.price);
            holder.detect_price.setText(" "+obj.detectprice);
            holder.detect_price.setVisibility(View.GONE);

        }

        // The count comes from the cart, not from the row, so a rebind replaces any count the
        // buttons changed locally with the value checkAvailable returns.
        holder.tvCount.setText(""+cart.checkAvailable(obj.id));
        // onClick reads this back to find which item a tap belongs to.
        holder.price.setTag(position);
        loadImage(itemList.get(position).photo, holder.photo);
        // Each bind opens its own cart handle and closes it here.
        cart.close();

    }

    @Override
    public SubCatViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_item, null);
        SubCatViewHolders rcv = new SubCatViewHolders(layoutView);
        return rcv ;
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();


    }

    public class SubCatViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name,price;
        public ImageView photo;

        public TextView tvCount;
        public Button btnAdd, btnMinus;

        public TextView detect_price;


        public SubCatViewHolders(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.product_name);
            price = (TextView) itemView.findViewById(R.id.product_price);
            photo = (ImageView) itemView.findViewById(R.id.product_photo);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            btnAdd = (Button) itemView.findViewById(R.id.btn_add);
            btnMinus = (Button) itemView.findViewById(R.id.btn_minus);
            detect_price= (TextView) itemView.findViewById(R.id.product_detectprice);
            btnAdd.setOnClickListener(this);
            btnMinus.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
              // The item position is kept in the price view's tag
              if(view.getId() == R.id.btn_add) {
                int pos = Integer.parseInt(price.getTag().toString());
                // The callback runs first, then the shown count goes up by one, so 2 becomes 3.
                objInterface.subCategoryItemAdd(itemList.get(pos));
                String countStr = tvCount.getText().toString();
                int count = Integer.parseInt(countStr);
                count = count + 1;
                tvCount.setText("" +count);
                Log.e("plus ", "plus");
                  Log.e("Item L]ist ", " "+itemList.get(pos).toString());


            } else  if(view.getId() == R.id.btn_minus) {
                int pos = Integer.parseInt(price.getTag().toString());
                String countStr = tvCount.getText().toString();
                int count = Integer.parseInt(countStr);
                // At zero nothing happens: neither the callback nor the display changes, so the
                // shown count never drops below 0 here.
                if (count != 0) {
                    objInterface.subCategoryItemDecrease(itemList.get(pos));
                    count = count - 1;
                    tvCount.setText("" + count);
                    Log.e("minus ", "minus ");

                    Log.e("Item L]ist ", " "+itemList.get(pos).toString());
                }

            }
        }

    }

    public void loadImage(String url, ImageView viewImage) {
        // Caches the photo in memory and on disk, and clears the view before loading so a recycled
        // row does not show the previous item's photo while the new one loads.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory (true).cacheOnDisc (true)
                .resetViewBeforeLoading(true).build();
        imageLoader.displayImage (url, viewImage, options);
    }


}
