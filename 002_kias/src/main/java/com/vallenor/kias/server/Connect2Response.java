/*
 * Carries a Connect2 result as three fields, a Status, a SessionInfo and an upload URL string,
 * filled through the constructor or the setters.
 */
package com.vallenor.kias.server;

import com.vallenor.kias.clientlib.SessionInfo;

public class Connect2Response {

    private Status status;
    private SessionInfo sessionInfo;
    private String uploadUrl;

    public Status getStatus() {
	return status;
    }

    public SessionInfo getSessionInfo() {
	return sessionInfo;
    }

    public String getUploadUrl() {
	return uploadUrl;
    }



    public void setStatus(Status in_Status) {
	status = in_Status;
    }

    public void setSessionInfo(SessionInfo in_sessionInfo) {
	sessionInfo = in_sessionInfo;
    }

    public void setUploadUrl(String in_upurl) {
	uploadUrl = in_upurl;
    }



    public Connect2Response() {
	// The no-arg form builds fresh Status and SessionInfo objects and an empty URL, so no getter
	// returns null until a setter is passed null.
	this( new Status(), new SessionInfo(), "");
    }

    public Connect2Response(Status in_status, SessionInfo in_sessionInfo, String in_upurl) {
	status = in_status;
	sessionInfo = in_sessionInfo;
	uploadUrl = in_upurl;
    }
}
