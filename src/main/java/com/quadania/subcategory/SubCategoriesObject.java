/*
 * Holds one sellable sub-category item as nine string fields and lets it travel inside a Bundle or
 * Intent as a Parcelable. The Parcel constructor, reached through CREATOR, reads the fields back
 * in the same order that writeToParcel wrote them.
 */
package com.quadania.subcategory;

import android.os.Parcel;
import android.os.Parcelable;

public class SubCategoriesObject implements Parcelable {

    public String id, name;
    public String photo;
    public String post_name;
    public String price;
    public String quantity;
    public String stock_status;
    public String cat_id;
    public String detectprice;



    public String getDetectprice() {
        return detectprice;
    }


    public void setDetectprice(String detectprice) {
        this.detectprice = detectprice;
    }


    /**
     * Stores each argument as given; cat_id comes first here, ahead of id.
     */
    public SubCategoriesObject(String cat_id, String id, String name, String photo, String post_name, String price, String quantity, String stock_status, String detectprice) {
        this.cat_id = cat_id;
        this.id = id;
        this.name = name;
        this.photo = photo;
        this.post_name = post_name;
        this.price = price;
        this.quantity = quantity;
        this.stock_status = stock_status;
        this.detectprice = detectprice;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * field in one place but not the other shifts every later value into the wrong field.
     */
    public SubCategoriesObject(Parcel in) {
        cat_id = in.readString();
        id = in.readString();
        name = in.readString();
        photo = in.readString();
        post_name = in.readString();
        price = in.readString();
        quantity = in.readString();
        stock_status = in.readString();
        detectprice = in.readString();
    }


    @Override
    public int describeContents() {
        // Zero, because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cat_id);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(post_name);
        dest.writeString(price);
        dest.writeString(quantity);
        dest.writeString(stock_status);
        dest.writeString(detectprice);
    }

    /**
     * Lets Bundle.getParcelableArrayList rebuild items that writeToParcel wrote.
     */
    public static final Parcelable.Creator<SubCategoriesObject> CREATOR = new Parcelable.Creator<SubCategoriesObject>() {

        @Override
        public SubCategoriesObject createFromParcel(Parcel source) {
            return new SubCategoriesObject(source);
        }

        @Override
        public SubCategoriesObject[] newArray(int size) {
            return new SubCategoriesObject[size];
        }
    };

}
