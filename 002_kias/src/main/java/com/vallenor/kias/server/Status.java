/*
 * Result code and message that every response carries; a negative code is an error, zero or more
 * is success.
 */
package com.vallenor.kias.server;

public class Status {

    private int statusCode;
    private String statusMessage;

    public Status() {
	this(0, "");
    }

    public Status(int code, String message) {
	statusCode = code;
	statusMessage = message;
    }

    public int getStatusCode() {
	return statusCode;
    }

    public String getStatusMessage() {
	return statusMessage;
    }

    public void setStatusCode(int code) {
	statusCode = code;
    }

    public void setStatusMessage(String message) {
	statusMessage = message;
    }
}
