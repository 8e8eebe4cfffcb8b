/*
 * Collects the filters for GetOrdersAdmin: a session ID, start and end dates, an order status code
 * and an order ID.
 */
package com.vallenor.kias.server;

public class GetOrdersAdminQuery  {


    private String sessionID=null;
    /**
     * Dates and status are plain ints defaulting to 0; nothing here checks their range or that
     * startDate comes before endDate.
     */
    private int startDate=0;
    private int endDate=0;
    private int orderStatus=0;
    private String orderID=null;

    /**
     * Keeps the field defaults: both strings null and all three ints 0.
     */
    public GetOrdersAdminQuery() {
    }


    public GetOrdersAdminQuery(String sessionID, int startDate, int endDate, int orderStatus, String orderID) {
	this.sessionID=sessionID;
	this.startDate=startDate;
	this.endDate=endDate;
	this.orderStatus=orderStatus;
	this.orderID=orderID;
    
    }


    public void setSessionID(String sID) {
	sessionID=sID;
    }

    public void setStartDate(int sDate) {
	startDate=sDate;
    }

    public void setEndDate(int eDate) {
	endDate=eDate;
    }

    public void setOrderStatus(int oStatus) {
	orderStatus=oStatus;
    }

    public void setOrderID(String oID) {
	orderID=oID;
    }

    public String getSessionID() {
	return sessionID;
    }

    public int getStartDate() {
	return startDate;
    }

    public int getEndDate() {
	return endDate;
    }

    public int getOrderStatus() {
	return orderStatus;
    }

    public String getOrderID() {
	return orderID;
    }

}
