/*
 * Carries the Status and the order ID string that GetNewOrderID returns.
 */
package com.vallenor.kias.server;

public class GetNewOrderIDResponse
{

    private Status status=null;
    private String orderID=null;

    public Status getStatus()
    {
          return status;
    }

    public String getOrderID()
    {
          return orderID;
    }

    public GetNewOrderIDResponse()
    {
        // orderID stays null in this form, so read it only after setOrderID or the two-argument
        // constructor.
        this.status = new Status();
    }

    public GetNewOrderIDResponse ( Status x, String orderID )
    {
        this.status=x;
	this.orderID=orderID;
    }
    
    public void setStatus( Status x )
    {
        status=x;
    }

    public void setOrderID(String oid)
    {
	orderID=oid;
    }

}
