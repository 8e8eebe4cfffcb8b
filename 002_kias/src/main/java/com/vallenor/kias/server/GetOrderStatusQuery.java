/*
 * Names the order and session for GetOrderStatus, both empty strings by default.
 */
package com.vallenor.kias.server;

public class GetOrderStatusQuery {

    private String orderID;
    private String sessionID;

    public GetOrderStatusQuery() {
	// Passing empty strings keeps both getters non-null until a setter stores null.
	this("","");
    }

    public GetOrderStatusQuery(String oid, String sid) {
	orderID = oid;
	sessionID = sid;
    }

    public String getOrderID() {
	return orderID;
    }

    public String getSessionID() {
	return sessionID;
    }

    public void setOrderID(String oid) {
	orderID = oid;
    }

    public void setSessionID(String sid) {
	sessionID = sid;
    }
}
