/*
 * Binds a list of categories into a RecyclerView grid, one inflated category_item row each.
 * Binding sets the name, starts an asynchronous image load and stores the row's position in the
 * item view's tag. A tap reads that tag back to find the item and passes its id and name to the
 * CategoryInterface given at construction.
 */
package com.lannevio.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.shopping.R;

import java.util.List;

/**
 * Category grid: each row shows the category image and name; a tap reports the category.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

	/**
	 * Kept by reference, so getItemCount and onClick read the caller's list; changes to it need a
	 * notify call before the grid reflects them.
	 */
	private List<CategoryObjects> itemList;
	private CategoryInterface catInterface;

	public CategoryAdapter(Context context, List<CategoryObjects> itemList, CategoryInterface catInterface) {
		this.itemList = itemList;
		this.catInterface = catInterface;
	}

	@Override
	public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
		return new CategoryViewHolder(layoutView);
	}

	@Override
	public void onBindViewHolder(CategoryViewHolder holder, int position) {
		CategoryObjects obj = itemList.get(position);
		holder.name.setText(obj.name);
		// The tag always holds the position of the latest bind, so a recycled holder reports its
		// new item when clicked.
		holder.itemView.setTag(position);
		// resetViewBeforeLoading clears a recycled ImageView so the previous category's picture
		// does not show while the new one loads.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.resetViewBeforeLoading(true).build();
		// Needs ImageLoader.getInstance() to be initialised first, which the application does in
		// its onCreate.
		ImageLoader.getInstance().displayImage(obj.image, holder.photo, options);
	}

	@Override
	public int getItemCount() {
		return itemList.size();
	}

	public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView name;
		public ImageView photo;

		public CategoryViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.category_name);
			photo = (ImageView) itemView.findViewById(R.id.category_photo);
			// The holder is its own click listener, so the adapter itself needs no per-bind
			// listener.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// The tag is an Integer set in onBindViewHolder; it is turned back into an index into
			// itemList.
			CategoryObjects obj = itemList.get(Integer.parseInt(view.getTag().toString()));
			catInterface.categoryClicked(obj.id, obj.name);
		}
	}
}
