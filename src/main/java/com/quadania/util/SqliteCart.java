/*
 * Keeps the shopping cart in a local SQLite table that holds one row per product id, with every
 * column stored as text, and returns it as objects, JSON, maps or comma-joined strings. addValues
 * and deleteValues read the row's current count through checkAvailable, then insert, update or
 * delete, so each add raises the count by one and each remove lowers it. The read methods walk
 * every row with a cursor. On an exception the list, array and map readers return null, while ids
 * and catids return whatever they had built so far. A schema version change drops the table and
 * discards the cart.
 */
package com.quadania.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quadania.subcategory.SubCategoriesObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqliteCart extends SQLiteOpenHelper {

	public static final String DbName = "Cart.db";
	private static final String TbName = "cartitems";
	private static final String Id = "id";
	private static final String  name="name";
	private static final String  image="image";
	private static final String  post_name="pname";
	/**
	 * Copied from the product object's quantity field; the number of units in the cart is kept in
	 * count instead.
	 */
	private static final String  quantity="quantity";
	/**
	 * The number of units of this product in the cart, stored as text and parsed with
	 * Integer.parseInt wherever it is read.
	 */
	private static final String  count="count";
	private static final String  price="price";
	private static final String  cat_id="cat_id";
	private static final String  stock_status="stock_status";
	private static final String  sale_price="sale_price";

	public SqliteCart(Context context) {
		// Schema version 1; raising it makes onUpgrade drop and recreate the table.
		super(context, DbName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The id is the primary key, so each product has at most one row, and cat_id defaults to
		// 111 when an insert leaves it out; prices and count are text, so readers must parse them.
		String createTable = "Create table " + TbName + "(" + Id
				+ " text primary key,"
				+ cat_id + " text default 111,"
				+ name + " text,"
				+ count + " text,"
				+ image+ " text,"
				+ post_name+ " text,"
				+ quantity+ " text,"
				+ stock_status+ " text,"
				+ sale_price+ " text,"
				+ price + " text)";
		Log.e("Create Table;----", "" + createTable);
		db.execSQL(createTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped rather than migrated, so any stored cart is lost on upgrade.
		db.execSQL("Drop table if exists " + TbName);
		this.onCreate(db);
	}

	public int getTotalCount() {
		SQLiteDatabase database = this.getWritableDatabase();
		// Counts rows, which means distinct products, not total units.
		return (int) DatabaseUtils.queryNumEntries(database, TbName);
	} 
	
	// checking if available in cart already
	public int checkAvailable(String id) {
		// A result of 0 means no row was found; otherwise it is the stored count.
		int size=0;
		String data = null;
	    SQLiteDatabase db = this.getWritableDatabase();
	    String q = "SELECT * FROM "+TbName+" WHERE "+Id+"=?";
	    Cursor cursor = db.rawQuery(q, new String[] {id});
	    if(cursor != null){
	        if((cursor.getCount() >0) && (cursor.moveToFirst())){
	            data = cursor.getString(cursor.getColumnIndex(count));
	            Log.e("count", data + "");
	            // parseInt throws on a non-numeric count; nothing here catches it, so the try
	            // blocks in addValues and deleteValues handle it.
	            size = Integer.parseInt(data);
	        }
	    }
	    cursor.close();
	    return size;
	}

	
	/**
	 * Sums count times sale_price over all rows: count "2" with sale_price "10.5" and count "1"
	 * with sale_price "4" give 2*10.5 + 1*4 = 25.0.
	 */
	public double getTotalPrice() {
		Cursor c = null;
		double price =0;
		try {

			SQLiteDatabase db = this.getReadableDatabase();
			c = db.rawQuery("select * from " + TbName, null);
			  c.moveToFirst();
			  while (!c.isAfterLast()) {
				  // This reads sale_price, not price; a null or non-numeric value in any row sends
				  // control to the catch, which returns 0 for the whole cart.
				  String p = c.getString(c.getColumnIndex(sale_price));
				  String data = c.getString(c.getColumnIndex(count));
				  int size = Integer.parseInt(data);
				  price = price + (size*Double.parseDouble(p));
				  c.moveToNext();
			  }
			    c.close();
		} catch (Exception exe) {
			exe.printStackTrace();
			return 0;
		}  finally {
			c.close();
		}
		return price;
	}
	
	/**
	 * Rebuilds every row as a SubCategoriesObject in cursor order; the constructor takes cat_id,
	 * id, name, photo, pname, price, qty, stock_status and sale_price, and the per-row count is
	 * not passed to it.
	 */
	public ArrayList<SubCategoriesObject> getCartItems(){
		Cursor c = null;
		ArrayList<SubCategoriesObject> listObj;
		try {
			listObj = new ArrayList<SubCategoriesObject>();
			SQLiteDatabase db = this.getReadableDatabase();
			c = db.rawQuery("select * from " + TbName, null);
			  c.moveToFirst();
			  while (!c.isAfterLast()) {
				  String cat_id  = c.getString(c.getColumnIndex(SqliteCart.cat_id));
				  String id      = c.getString(c.getColumnIndex(SqliteCart.Id));
				  String name    = c.getString(c.getColumnIndex(SqliteCart.name));
				  String photo   = c.getString(c.getColumnIndex(SqliteCart.image));
				  String pname   = c.getString(c.getColumnIndex(SqliteCart.post_name));
				  String price   = c.getString(c.getColumnIndex(SqliteCart.price));
				  String qty     = c.getString(c.getColumnIndex(SqliteCart.quantity));
				  String stock_status = c.getString(c.getColumnIndex(SqliteCart.stock_status));
				  String sale_price = c.getString(c.getColumnIndex(SqliteCart.sale_price));
				  SubCategoriesObject obj = new SubCategoriesObject(cat_id, id, name, photo, pname, 
						  price,qty, stock_status, sale_price);
				  listObj.add(obj);
				  c.moveToNext();
			  }
			    c.close();
		} catch (Exception exe) {
			exe.printStackTrace();
			return null;
		}  finally {
			c.close();
		}
		return listObj;
	} 

	/**
	 * Builds one {"product_id", "quantity"} object per row, where quantity is the cart count
	 * rather than the quantity column; a row with id "42" and count "3" gives
	 * {"product_id":42,"quantity":3}.
	 */
	public JSONArray getCartItemsArray(){
		Cursor c = null;
		JSONArray totalList;
		try {
			totalList = new JSONArray();
			SQLiteDatabase db = this.getReadableDatabase();
			c = db.rawQuery("select * from " + TbName, null);
			  c.moveToFirst();
			int i = 0;
			  while (!c.isAfterLast()) {
				  String id    = c.getString(c.getColumnIndex(SqliteCart.Id));
				  String count    = c.getString(c.getColumnIndex(SqliteCart.count));
				  JSONObject obj = new JSONObject();
						  // A non-numeric id or count throws here, and the whole method returns
						  // null.
						  obj.put("product_id",  Integer.parseInt(id));
						  obj.put("quantity", Integer.parseInt(count));
						  // Because i counts up from 0, put(i, obj) appends each object in cursor
						  // order.
						  totalList.put(i, obj);
						  i += 1;
				  c.moveToNext();
			  }
			    c.close();
		} catch (Exception exe) {
			exe.printStackTrace();
			return null;
		}  finally {
			c.close();
		}
		return totalList;
	}

	/**
	 * Maps each product id to its cart count, both kept as strings.
	 */
	public HashMap<String, String> getCartItemsMap(){
		Cursor c = null;
		HashMap<String, String> map;
		try {
			map = new HashMap<String, String>();
			SQLiteDatabase db = this.getReadableDatabase();
			c = db.rawQuery("select * from " + TbName, null);
			  c.moveToFirst();
			  while (!c.isAfterLast()) {
				  String id    = c.getString(c.getColumnIndex(SqliteCart.Id));
				  String count    = c.getString(c.getColumnIndex(SqliteCart.count));
				  map.put(id, count);
				  c.moveToNext();
			  }
			    c.close();
		} catch (Exception exe) {
			exe.printStackTrace();
			return null;
		}  finally {
			c.close();
		}
		return map;
	}

	/**
	 * Maps each product id to its price column, not its sale_price.
	 */
	public HashMap<String, String> getCartItemsPriceMap(){
		Cursor c = null;
		HashMap<String, String> map;
		try {
			map = new HashMap<String, String>();
			SQLiteDatabase db = this.getReadableDatabase();
			c = db.rawQuery("select * from " + TbName, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				String id    = c.getString(c.getColumnIndex(SqliteCart.Id));
				String price    = c.getString(c.getColumnIndex(SqliteCart.price));
				map.put(id, price);
				c.moveToNext();
			}
			c.close();
		} catch (Exception exe) {
			exe.printStackTrace();
			return null;
		}  finally {
			c.close();
		}
		return map;
	}
	
	
	public boolean deleteRecord(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns true whether or not a row matched the id.
		db.delete(TbName, "id=?", new String[] {id});
		return true;
	}
	
	public boolean deleteTable() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Removes all rows but keeps the table; an error is only logged, and the method still
			// returns true.
			db.execSQL("delete from "+TbName);
		} catch (Exception exe) {
			exe.printStackTrace();
		}
		return true;	
	}
	
	/**
	 * Joins every id with a trailing comma, so two rows with ids 3 and 7 give "3,7,"; an empty
	 * cart gives "".
	 */
	public String ids(){
		Cursor c = null;
		String idname = "";
		try {
			
			SQLiteDatabase db = this.getReadableDatabase();
			c = db.rawQuery("select * from " + TbName, null);
			  c.moveToFirst();
			  while (!c.isAfterLast()) {
				 idname = idname + c.getString(c.getColumnIndex(SqliteCart.Id))+",";
				  c.moveToNext();
			  }
			    c.close();

		} catch (Exception exe) {
			exe.printStackTrace();
			return idname;
		}  finally {
			c.close();
		}
		return idname;
	}
	
	public String catids(){
		Cursor c = null;
		String catid = "";
		try {		
			SQLiteDatabase db = this.getReadableDatabase();
			c = db.rawQuery("select * from " + TbName, null);
			  c.moveToFirst();
			  while (!c.isAfterLast()) {
				  // Each row adds its category id in the same order as ids(), so a category
				  // repeats once per product that belongs to it.
				  catid = catid + c.getString(c.getColumnIndex(SqliteCart.cat_id))+",";
				  c.moveToNext();
			  }
			    c.close();
		} catch (Exception exe) {
			exe.printStackTrace();
			return catid;
		}  finally {
			c.close();
		}
		return catid;
	}

	/**
	 * The first add of a product inserts it with count "1"; a second add finds count 1 and writes
	 * 2.
	 */
	public void addValues(SubCategoriesObject obj)
	{
		try
		{
			int size = this.checkAvailable(obj.id);
			// A size of 0 means either that no row exists or that the stored count parsed to 0;
			// either way an insert is tried.
			if(size == 0){
				ContentValues cv = new ContentValues();
				cv.put(SqliteCart.Id, obj.id);
				cv.put(SqliteCart.cat_id, obj.cat_id);
				cv.put(SqliteCart.name, obj.name);
				cv.put(SqliteCart.price, obj.price);
				// The object's detectprice is stored as sale_price, the value getTotalPrice
				// multiplies by count.
				cv.put(SqliteCart.sale_price, obj.detectprice);
				cv.put(SqliteCart.image, obj.photo);
				cv.put(SqliteCart.quantity, obj.quantity);
				cv.put(SqliteCart.post_name, obj.post_name);
				cv.put(SqliteCart.stock_status, obj.stock_status);
				cv.put(SqliteCart.count, "1");
				SQLiteDatabase db = this.getWritableDatabase();
				db.insert(SqliteCart.TbName, null, cv);
			}else{
				size = size + 1;
				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put(SqliteCart.Id, obj.id);
				cv.put(SqliteCart.cat_id, obj.cat_id);
				cv.put(SqliteCart.name, obj.name);
				cv.put(SqliteCart.price, obj.price);
				cv.put(SqliteCart.sale_price, obj.detectprice);
				cv.put(SqliteCart.image, obj.photo);
				cv.put(SqliteCart.quantity, obj.quantity);
				cv.put(SqliteCart.post_name, obj.post_name);
				cv.put(SqliteCart.stock_status, obj.stock_status);
				// The update rewrites every column from obj, so the stored product details follow
				// the latest object on each add.
				cv.put(SqliteCart.count, size);
				db.update(SqliteCart.TbName, cv, "id=?", new String[] {obj.id});
			}
			
		} catch (Exception exe)
		{
			exe.printStackTrace();
		}
	}

	/**
	 * When the count is 1 the row is deleted; otherwise the count drops by one. A product with no
	 * row gets size 0, the else branch runs, and the update matches no row.
	 */
	public void deleteValues(SubCategoriesObject obj)
	{
		try
		{
			int size = this.checkAvailable(obj.id);
			if(size == 1){
				SQLiteDatabase db = this.getWritableDatabase();
				db.delete(SqliteCart.TbName, "id=?", new String[] {obj.id});
			}else{
				SQLiteDatabase db = this.getWritableDatabase();
				size = size - 1;
				ContentValues cv = new ContentValues();
				cv.put(SqliteCart.Id, obj.id);
				cv.put(SqliteCart.cat_id, obj.cat_id);
				cv.put(SqliteCart.name, obj.name);
				cv.put(SqliteCart.price, obj.price);
				cv.put(SqliteCart.sale_price, obj.detectprice);
				cv.put(SqliteCart.image, obj.photo);
				cv.put(SqliteCart.quantity, obj.quantity);
				cv.put(SqliteCart.post_name, obj.post_name);
				// stock_status is not in this update, so that column keeps its stored value.
				cv.put(SqliteCart.count, size);
				db.update(SqliteCart.TbName, cv, "id=?", new String[] {obj.id});
			}
		} catch (Exception exe)
		{
			exe.printStackTrace();
		}
	}

}
