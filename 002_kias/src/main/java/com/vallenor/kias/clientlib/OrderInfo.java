/*
 * Holds an order's ID, description, date-time, image count and customer ID, all mutable. It orders
 * instances by date-time first and then by ID, so lists of orders sort chronologically with ties
 * broken by ID.
 */
package com.vallenor.kias.clientlib;

public class OrderInfo  implements Comparable {

	private String orderID;
	private String description;
	private int dateTime;
	private int imageCount;
	private String customerID;

	// constructors
	public OrderInfo(){
		// Defaults use empty strings rather than null, so compareTo on a default instance does not
		// hit a null orderID.
		this("","",0,0,"");
	}
	
	public OrderInfo(String orderID, String description, int dateTime, int imageCount, String customerID){
		this.orderID = orderID;
		this.description = description;
		this.dateTime = dateTime;
		this.imageCount = imageCount;
		this.customerID = customerID;
	}
	
	// mutators
	public void setOrderID(String id){
		orderID = id;
	}
	
	public void setDescription(String str){
		description = str;
	}
	
	public void setDateTime(int when){
		dateTime = when;
	}
	
	public void setImageCount(int count){
		imageCount = count;
	}
	
	public void setCustomerID(String id){
		customerID = id;
	}
	
	// selectors
	public String getOrderID(){
		return orderID;
	}
	
	public String getDescription(){
		return description;
	}
	
	public int getDateTime(){
		return dateTime;
	}
		
	public int getImageCount(){
		return imageCount;
	}
		
	public String getCustomerID(){
		return customerID;
	}
	
	// compare - sort first by date, then by order ID
	public int compareTo(Object obj){
		// Casts without checking, so comparing with anything other than an OrderInfo throws
		// ClassCastException.
		OrderInfo information = (OrderInfo)obj;
		// Explicit comparisons instead of subtracting the ints avoid overflow for far-apart
		// values.
		if (dateTime < information.getDateTime()) return -1;
		if (dateTime > information.getDateTime()) return 1;
		// Equal dates fall back to String order of the IDs, e.g. "A7" sorts before "B2"; a null
		// orderID here throws NullPointerException.
		return orderID.compareTo(information.getOrderID());
	}
}
