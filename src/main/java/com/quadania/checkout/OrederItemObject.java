/*
 * Plain holder for one order row. It keeps the id, status, date, payment label and formatted total
 * as strings, plus that order's line items. The five-argument constructor leaves subCatObjList
 * null, while parseRes uses the six-argument one. The adapter then reads those items on a tap.
 */
package com.quadania.checkout;

import com.quadania.subcategory.SubCategoriesObject;

import java.util.ArrayList;

public class OrederItemObject {
	public String id;
	public String status;
	public String date;
	public String payment;
	public String total;
	

	public ArrayList<SubCategoriesObject> subCatObjList;

	public OrederItemObject(String id, String status,String date, String payment,
			String total) {

		this.id = id;
		this.date = date;
		this.status=status;
		this.date=date;
		this.payment=payment;
		this.total=total;
		
	}
	public OrederItemObject(String id, String status,String date, String payment,
			String total, ArrayList<SubCategoriesObject> subCatObjList ) {

		this.id = id;
		this.date = date;
		this.status=status;
		this.date=date;
		this.payment=payment;
		this.total=total;
		this.subCatObjList = subCatObjList;
	}

	
}
