/*
 * Holds the Status and an int time-to-complete value from GetTimeToComplete.
 */
package com.vallenor.kias.server;

public class GetTimeToCompleteResponse {


    private Status status = null;
    private int timeToComplete = 0;
    
    public GetTimeToCompleteResponse() {
	// timeToComplete keeps its 0 default, so a default object can't be told from a zero result by
	// that field alone.
	status = new Status();
    }

    public GetTimeToCompleteResponse(Status s, int ttc) {
	status = s;
	timeToComplete = ttc;
    }

    public Status getStatus() {
	return status;
    }

    public int getTimeToComplete() {
	return timeToComplete;
    }

    public void setStatus(Status s) {
	status = s;
    }

    public void setTimeToComplete(int ttc) {
	timeToComplete = ttc;
    }

}
