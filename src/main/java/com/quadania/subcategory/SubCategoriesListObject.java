/*
 * Pairs a parent entry's id, name and photo with the list of sub-category items under it; the
 * constructor stores all four as given.
 */
package com.quadania.subcategory;

import java.util.ArrayList;

public class SubCategoriesListObject {

    public String id, name;
    public String photo;
    public ArrayList<SubCategoriesObject> subCatObjList;

    public SubCategoriesListObject(String id, String name, String photo, ArrayList<SubCategoriesObject> subCatObjList) {
        this.id = id;
        this.name = name;
        this.photo = photo;
        this.subCatObjList = subCatObjList;
    }
}
