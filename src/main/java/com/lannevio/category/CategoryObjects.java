/*
 * Holds a category's id, name and image URI as strings; CategoryAdapter reads the fields directly.
 */
package com.lannevio.category;

public class CategoryObjects {

	public String id, name, image;

	public CategoryObjects(String id, String name, String image) {
		this.id = id;
		this.name = name;
		this.image = image;
	}
}
