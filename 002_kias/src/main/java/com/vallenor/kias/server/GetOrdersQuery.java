/*
 * Holds the filters for GetOrders: a customer ID and password on top of the session ID, date
 * range, status code and order ID that GetOrdersAdminQuery also carries.
 */
package com.vallenor.kias.server;

public class GetOrdersQuery {

    private String sessionID=null;
    private String customerID=null;
    /**
     * The password is kept as a plain String and handed back unchanged by getCustomerPassword.
     */
    private String customerPassword=null;
    /**
     * Dates and status default to 0 and are stored as given, with no range or order check.
     */
    private int startDate=0;
    private int endDate=0;
    private int orderStatus=0;
    private String orderID=null;

    /**
     * Keeps the field defaults: every String null and every int 0.
     */
    public GetOrdersQuery() {
    }


    public GetOrdersQuery(String sessionID, String customerID, String customerPassword, int startDate, int endDate, int orderStatus, String orderID) {
	this.sessionID=sessionID;
	this.customerID=customerID;
	this.customerPassword=customerPassword;
	this.startDate=startDate;
	this.endDate=endDate;
	this.orderStatus=orderStatus;
	this.orderID=orderID;	
    }


    public void setSessionID(String sID) {
	sessionID=sID;
    }

    public void setCustomerID(String cID) {
	customerID=cID;
    }

    public void setCustomerPassword(String cPass) {
	customerPassword=cPass;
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

    public String getCustomerID() {
	return customerID;
    }

    public String getCustomerPassword() {
	return customerPassword;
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
