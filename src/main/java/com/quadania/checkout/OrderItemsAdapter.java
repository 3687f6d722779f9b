/*
 * Binds each OrederItemObject into an order_item row with "label: value" lines whose value part is
 * bold, and a status button coloured from the status text. Tapping a row reads back the position
 * stored as the row layout's tag during binding. It then looks up that order's line items and,
 * when there are any, starts CheckOutOrderDetail with them as a parcelable list. The list is held
 * by reference, so later changes by the caller appear on the next bind.
 */
package com.quadania.checkout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevio.category.CategoryInterface;
import com.quadania.shopping.R;
import com.quadania.subcategory.SubCategoriesObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderItemsAdapter extends
		RecyclerView.Adapter<OrderItemsAdapter.SubCatViewHolders> {
	/**
	 * Singleton loader, used only by loadImage.
	 */
	ImageLoader imageLoader;
	private List<OrederItemObject> itemList;
	private Context context;
	private CategoryInterface catInterface;

	public OrderItemsAdapter(Context context,
			List<OrederItemObject> itemList, CategoryInterface objInterface) {
		this.itemList = itemList;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		this.catInterface = objInterface;

	}

	@Override
	public SubCatViewHolders onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.order_item, null);

		SubCatViewHolders rcv = new SubCatViewHolders(layoutView);
		return rcv;
	}

	@Override
	public void onBindViewHolder(SubCatViewHolders holder,
			int position) {
		SpannableString strId = new SpannableString("Order id: "
				+ itemList.get(position).id);
		// Bolding starts at index 9, the space after "Order id:", so for "Order id: 42" the span
		// covers " 42".
		strId.setSpan(new StyleSpan(Typeface.BOLD), 9, strId.length(), 0);
		holder.tvOrderId.setText(strId);

		String status = itemList.get(position).status;
		holder.btnStatus.setText(status);
		// Exact, case-sensitive matches: green for Completed/Refunded, orange for
		// On-hold/Processing, red for Cancelled, grey for any other text.
		if(status.equals("Completed") || status.equals("Refunded")){
			holder.btnStatus.setBackgroundColor(Color.parseColor("#007500"));	
		}else if(status.equals("On-hold") || status.equals("Processing")){
			holder.btnStatus.setBackgroundColor(Color.parseColor("#FF6600"));
		}else if(status.equals("Cancelled")){
			holder.btnStatus.setBackgroundColor(Color.RED);
		}else{
			holder.btnStatus.setBackgroundColor(Color.parseColor("#9E9E9E"));
		}
		SpannableString strDate = new SpannableString("Ordered date: "
				+ itemList.get(position).date);
		// "Ordered date:" is 13 characters, so the span starts at the following space and covers
		// the date.
		strDate.setSpan(new StyleSpan(Typeface.BOLD), 13, strDate.length(), 0);
		holder.tvDate.setText(strDate);

		SpannableString strPrice = new SpannableString("Total Price: "
				+ itemList.get(position).total);
		// "Total Price:" is 12 characters, so only the prefixed total is bold.
		strPrice.setSpan(new StyleSpan(Typeface.BOLD), 12, strPrice.length(), 0);
		holder.tvTotal.setText(strPrice);
		
		SpannableString strPayment = new SpannableString("Payment method: "
				+ itemList.get(position).payment);
		// "Payment method:" is 15 characters; the text is set but the row is hidden on the next
		// line.
		strPayment.setSpan(new StyleSpan(Typeface.BOLD), 15, strPayment.length(), 0);
		holder.tvPayment.setText(strPayment);
		holder.tvPayment.setVisibility(View.GONE);

		holder.tvOrderId.setTag(itemList.get(position).id);
		// Reset on every bind because holders are recycled; onClick reads this tag to find the
		// order.
		holder.Order_layout.setTag(position);

	}

	@Override
	public int getItemCount() {
		return this.itemList.size();
	}

	/**
	 * Loads a URL into an ImageView with memory and disk caching, clearing the view before
	 * loading; nothing in this adapter calls it.
	 */
	public void loadImage(String url, ImageView viewImage) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				.build();
		imageLoader.displayImage(url, viewImage, options);
	}

	/**
	 * Caches the row's views and acts as the row layout's click listener.
	 */
	public class SubCatViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView tvOrderId,  tvPayment, tvTotal;
		public Button btnStatus;
		public TextView tvDate;
		RelativeLayout Order_layout;
		

		public SubCatViewHolders(View itemView) {
			super(itemView);
			
			tvOrderId = (TextView) itemView.findViewById(R.id.tv_order_id);
			tvDate = (TextView) itemView.findViewById(R.id.tv_order_date);
			tvPayment = (TextView) itemView.findViewById(R.id.tv_payment_method);
			tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
			btnStatus=(Button)itemView.findViewById(R.id.btn_status);
			Order_layout = (RelativeLayout) itemView.findViewById(R.id.orderlayout);
			Order_layout.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.orderlayout:
				// The tag was stored as an Integer in onBindViewHolder; toString then parseInt
				// turns it back into the list index.
				ArrayList<SubCategoriesObject> objList = itemList
						.get(Integer.parseInt(Order_layout.getTag().toString())).subCatObjList;
				Log.e("Order Sub catlist", ""+objList);
				String SUB_CAT_LIST = "sub_category_list";
				Bundle b = new Bundle();
				// Orders with no line items open nothing.
				if (objList.size() > 0) {
					b.putParcelableArrayList(SUB_CAT_LIST, objList);
					Intent intent = new Intent(context, CheckOutOrderDetail.class);
					intent.putExtras(b);
					context.startActivity(intent);
				}
			}
			
		}
	}
}
