/*
 * Binds the editable checkout rows: image, name, line price and a count with plus and minus
 * buttons. The count is read from SqliteCart when a row is bound. A button first calls back into
 * the SubCategoryInterface owner, which changes the cart and the totals. The row then updates its
 * own count and price text without being rebound.
 */
package com.quadania.checkout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.shopping.R;
import com.quadania.subcategory.SubCategoriesObject;
import com.quadania.subcategory.SubCategoryInterface;
import com.quadania.util.SqliteCart;
import com.quadania.util.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CheckOutdapter extends
		RecyclerView.Adapter<CheckOutdapter.SubCatViewHolders> {
	private List<SubCategoriesObject> itemList;
	private Context context;
	ImageLoader imageLoader;
 private SubCategoryInterface objInterface; 
	public CheckOutdapter(Context context,
			List<SubCategoriesObject> itemList,SubCategoryInterface objInterface) {
		this.itemList = itemList;
		this.context = context;
		// Shared ImageLoader instance; it must be configured before it is used.
		imageLoader = ImageLoader.getInstance();
this.objInterface = objInterface; 
	}

	@Override
	public void onBindViewHolder(final SubCatViewHolders holder, final int position) {
		holder.name.setText(itemList.get(position).name);
		// The name view's tag holds the item id, and the price view's tag holds the row position
		// read by the click handlers.
		holder.name.setTag(itemList.get(position).id);
		String rs=context.getResources().getString(R.string.Rs);
		SqliteCart cart = new SqliteCart(context);

		// The count shown comes from the cart, not from the list item, and must parse as an int
		// for the next line.
		holder.tvCount.setText("" + cart.checkAvailable(itemList.get(position).id));	
		int count=Integer.parseInt(holder.tvCount.getText().toString());
		// Line price is unit price times count; e.g. 120.5 × 2 = 241.0, formatted by Utility.fmt.
		double price=Double.parseDouble(itemList.get(position).detectprice);
		price=price*count;
		holder.price.setText(rs+" "+Utility.fmt(price));
		holder.quantity.setText(itemList.get(position).quantity);
		holder.price.setTag(position);
		loadImage(itemList.get(position).photo,holder.photo);
		cart.close();
		
	}

	@Override
	public SubCatViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
		View layoutView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.checkout_item, null);
		SubCatViewHolders rcv = new SubCatViewHolders(layoutView);
		return rcv;
	}

	@Override
	public int getItemCount() {
		return this.itemList.size();
	}
	/**
	 * Caches each image in memory and on disk, and clears the view before loading so a recycled
	 * row does not show an old picture.
	 */
	public void loadImage(String url,ImageView viewImage){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.build();
		
		imageLoader.displayImage(url, viewImage,options);
	}
	public class SubCatViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView name;
		public TextView price;
		public TextView quantity;
		public ImageView photo;
		public TextView tvCount;
		public Button btnAdd, btnMinus;
		public SubCatViewHolders(View itemView) {
			super(itemView);
			name =  (TextView)  itemView.findViewById(R.id.product_name);
			price =  (TextView)  itemView.findViewById(R.id.product_price);
			quantity =  (TextView)  itemView.findViewById(R.id.product_quantity);
			photo =  (ImageView)  itemView.findViewById(R.id.product_photo);
			tvCount = (TextView)  itemView.findViewById(R.id.tv_count);
			btnAdd = (Button) itemView.findViewById(R.id.btn_add);
			btnMinus= (Button) itemView.findViewById(R.id.btn_minus);
			
		
			btnAdd.setOnClickListener(this);
			btnMinus.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View view) {

			if (view.getId() == R.id.btn_add) {
		
				// The position comes from the tag set at bind time, so it holds only until the row
				// is bound again.
				int pos=Integer.parseInt(price.getTag().toString());
				// The callback runs before the local count changes, so the activity's totals are
				// computed from the cart, not from this row's text.
				objInterface.subCategoryItemAdd(itemList.get(pos));
				String countStr=tvCount.getText().toString();
				int count=Integer.parseInt(countStr);
				count=count+1;
				double price1=Double.parseDouble(itemList.get(pos).detectprice);
				price1=price1*count;
				price.setText(context.getResources().getString(R.string.Rs)+" "+Utility.fmt(price1));
				tvCount.setText(""+count);
			} else if (view.getId() == R.id.btn_minus) {	
			
				int pos=Integer.parseInt(price.getTag().toString());
				String countStr=tvCount.getText().toString();
				int count=Integer.parseInt(countStr);
				// At zero the tap does nothing: the callback is skipped and the count never drops
				// below zero.
				if(!(count==0)){
					objInterface.subCategoryItemDecrease(itemList.get(pos));
					count=count-1;					
					double price1=Double.parseDouble(itemList.get(pos).detectprice);
					price1=price1*count;
					price.setText(context.getResources().getString(R.string.Rs)+" "+Utility.fmt(price1));					
					tvCount.setText(""+count);
				}
			}
		}
	}
}
