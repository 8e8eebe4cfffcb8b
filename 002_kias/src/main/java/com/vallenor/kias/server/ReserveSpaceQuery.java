/*
 * Names a file by name and long size, together with order and session IDs, as input to
 * ReserveSpace.
 */
package com.vallenor.kias.server;

public class ReserveSpaceQuery {

    /**
     * A long lets sizes above 2,147,483,647 bytes be stored.
     */
    private long fileSize;
    private String fileName;
    private String orderID;
    private String sessionID;

    public ReserveSpaceQuery() {
	// The default has size 0, an empty name and session, and a null order ID.
	this(0, "", null, "");
    }

    public ReserveSpaceQuery(long fsize, String fName, String oID, String scnID) {
	fileSize = fsize;
	fileName = fName;
	orderID = oID;
	sessionID = scnID;
    }

    public long getFileSize() {
	return fileSize;
    }

    public String getFileName() {
	return fileName;
    }

    public String getOrderID() { 
	return orderID;
    }

    public String getSessionID() {
	return sessionID;
    }



    public void setFileSize(long fsize) {
	fileSize = fsize;
    }

    public void setFileName(String fName) {
	fileName = fName;
    }

    public void setOrderID(String oID) { 
	orderID = oID;
    }

    public void setSessionID(String scnID) {
	sessionID = scnID;
    }

}
