/*
 * Carries the Status of an order submission.
 */
package com.vallenor.kias.server;

public class SubmitCOSOrderResponse {

    private Status status;

    public SubmitCOSOrderResponse() {
	this(new Status());
    }

    public SubmitCOSOrderResponse(Status s) {
	status = s;
    }

    public Status getStatus() {
	return status;
    }

    public void setStatus(Status s) {
	status = s;
    }
}
