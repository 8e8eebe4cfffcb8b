/*
 * Carries the Status of a Disconnect call.
 */
package com.vallenor.kias.server;

public class DisconnectResponse {

    private Status status;

    public DisconnectResponse() {
	this(new Status());
    }

    public DisconnectResponse(Status s) {
	status = s;
    }

    public Status getStatus() {
	return status;
    }

    public void setStatus(Status s) {
	status = s;
    }
}
