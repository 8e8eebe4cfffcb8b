/*
 * Returns the Status and OrderInfo array for GetOrders; GetOrdersAdmin returns this same type.
 */
package com.vallenor.kias.server;

import com.vallenor.kias.clientlib.OrderInfo;

public class GetOrdersResponse {


    private Status status=null;
    private OrderInfo[] orders=null;

    public GetOrdersResponse() { 
	// orders stays null until set, so readers must handle a null array.
	status = new Status(); 
    }

    public GetOrdersResponse(Status status, OrderInfo[] orders) {
	this.status=status;
	this.orders=orders;
    }


    public Status getStatus() { return status; }
    public OrderInfo[] getOrders() { return orders; }

    public void setStatus( Status status ) {
	this.status=status;
    }

    public void setOrders( OrderInfo[] orders) {
	this.orders=orders;
    }
}
