/*
 * Binds a read-only order summary list, one row per item with labelled name, price and quantity.
 * In each row only the value after the label is bold.
 */
package com.quadania.checkout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.shopping.R;
import com.quadania.subcategory.SubCategoriesObject;
import com.quadania.subcategory.SubCategoryInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CheckOutdOrderapter extends
		RecyclerView.Adapter<CheckOutdOrderapter.SubCatViewHolders> {
	private List<SubCategoriesObject> itemList;
	private Context context;
	ImageLoader imageLoader;
	private SubCategoryInterface objInterface;

	public CheckOutdOrderapter(Context context,
			List<SubCategoriesObject> itemList,
			SubCategoryInterface objInterface) {
		this.itemList = itemList;
		this.context = context;
		this.objInterface = objInterface;
	}

	@Override
	public void onBindViewHolder(final SubCatViewHolders holder, final int position) {
		// Offset 13 is the space after "Product name:", so the bold run covers that space and the
		// name.
		SpannableString strname = new SpannableString("Product name: "+itemList.get(position).name);
		strname.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 13, strname.length(), 0);
		holder.name.setText(strname);
		String rs=context.getResources().getString(R.string.Rs);
		// Offset 7 falls inside the padding after "price:", so the currency sign and the amount
		// are bold.
		SpannableString strprice = new SpannableString("price:      "+rs+" "+itemList.get(position).price);
		strprice.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 7, strprice.length(), 0);
		holder.price.setText(strprice);
		// Offset 10 falls inside the padding after "Quantity:", so only the quantity is bold.
		SpannableString strquantity = new SpannableString("Quantity:   "+itemList.get(position).quantity);
		strquantity.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 10, strquantity.length(), 0);
		holder.quantity.setText(strquantity);
	}

	@Override
	public SubCatViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
		View layoutView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.checkout_orderitem, null);
		SubCatViewHolders rcv = new SubCatViewHolders(layoutView);
		return rcv;
	}

	@Override
	public int getItemCount() {
		return this.itemList.size();
	}

	public class SubCatViewHolders extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		public TextView name;
		public TextView price;
		public TextView quantity;

		public SubCatViewHolders(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.product_name);
			price = (TextView) itemView.findViewById(R.id.product_price);
			quantity = (TextView) itemView.findViewById(R.id.product_quantity);

		}

		@Override
		public void onClick(View view) {
		}

	}
}
