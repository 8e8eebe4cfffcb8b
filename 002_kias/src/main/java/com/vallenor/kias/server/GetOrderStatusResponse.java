/*
 * Holds the Status and the OrderStatus that GetOrderStatus returns.
 */
package com.vallenor.kias.server;

import com.vallenor.kias.clientlib.OrderStatus;

public class GetOrderStatusResponse {

    private Status status;
    private OrderStatus orderStatus;

    public GetOrderStatusResponse() {
	this(new Status(), new OrderStatus());
    }

    public GetOrderStatusResponse(Status s, OrderStatus os) {
	status = s;
	orderStatus = os;
    }

    public Status getStatus() {
	return status;
    }

    public OrderStatus getOrderStatus() {
	return orderStatus;
    }

    public void setStatus(Status s) {
	status = s;
    }

    public void setOrderStatus(OrderStatus os) {
	orderStatus = os;
    }
}
