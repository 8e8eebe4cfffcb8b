/*
 * Wraps one int status code; the constants name codes 0 to 6, but the constructor and setter
 * accept any int unchecked.
 */
package com.vallenor.kias.clientlib;

public class OrderStatus {

	public static final int NOTFOUND		= 0;
	public static final int RECEIVED		= 1;
	public static final int INPROCESS		= 2;
	public static final int COMPLETED		= 3;
	public static final int CANCELLED		= 4;
	public static final int INVALID			= 5;
	public static final int CREATED			= 6;

	private int status;
	
	// mutators
	public void setOrderStatus(int OS){
		status = OS;
	}
	
	// selectors
	public int getOrderStatus(){
		return status;
	}

	// constructors
	public OrderStatus(){
		// A new status defaults to RECEIVED, not NOTFOUND.
		this(RECEIVED);
	}

	public OrderStatus(int OS){
		status = OS;
	}

	// toString	
	public String toString(){
		// Prints the raw number, e.g. "Order Status = 3" for COMPLETED.
		return "Order Status = " + status;
	}

}
