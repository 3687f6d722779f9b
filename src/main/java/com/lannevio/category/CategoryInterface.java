/*
 * Callback for reporting a clicked category's identifier and label to a listener.
 */
package com.lannevio.category;

public interface CategoryInterface{
	
	void categoryClicked(String cat_id, String cat);
	
}
