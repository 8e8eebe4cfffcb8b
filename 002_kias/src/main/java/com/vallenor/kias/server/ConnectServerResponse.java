/*
 * Pairs the Status of a Connect call with a SessionInfo; both can be given to the constructor or
 * set later.
 */
package com.vallenor.kias.server;

import com.vallenor.kias.clientlib.SessionInfo;

public class ConnectServerResponse
{

    // returns a session info object
    private Status status;
    private SessionInfo sessionInfo;

    public Status getStatus()
    {
          return status;
    }

    public SessionInfo getSessionInfo()
    {
          return sessionInfo;
    }

    public void setSessionInfo( SessionInfo x)
    {
          sessionInfo = x;
    }


    public void setStatus( Status y )
    {
          status = y;
    }

    public ConnectServerResponse() {
	// Starting from new Status and SessionInfo objects means a default response yields null from
	// neither getter unless a setter stores one.
	this (new Status(), new SessionInfo());
    }

    public ConnectServerResponse(Status x, SessionInfo y ) {
	status = x;
	sessionInfo = y;
    } 

}
