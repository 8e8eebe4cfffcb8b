/*
 * Returns the Status of ReserveSpace with an order ID and an int start byte.
 */
package com.vallenor.kias.server;

public class ReserveSpaceResponse {

    private Status status;
    private String orderID;
    private int startByte;

    public Status getStatus() 
	{ return status; }

    public String getOrderID() 
	{ return orderID; }

    public int getStartByte()
    {return startByte;}



    public void setStatus(Status x)
	{ status = x; }

    public void setOrderID(String x)
	{ orderID = x; }

    public void setStartByte(int x)
	{ startByte = x; }


    /**
     * Defaults to a fresh Status, an empty order ID and start byte 0.
     */
    public ReserveSpaceResponse()
    { this(new Status(), "", 0);}

    public ReserveSpaceResponse(Status x, String y, int z) {
	status = x;
	orderID = y;
	startByte = z;
    }

}
