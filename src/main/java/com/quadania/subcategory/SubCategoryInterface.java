/*
 * Callbacks through which the adapter reports an add or minus tap on an item.
 */
package com.quadania.subcategory;

public interface SubCategoryInterface {

    public void subCategoryItemDecrease(SubCategoriesObject subCategoriesObject);

    public void subCategoryItemAdd(SubCategoriesObject subCategoriesObject);
}
