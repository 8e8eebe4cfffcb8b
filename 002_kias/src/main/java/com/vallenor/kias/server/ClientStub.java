/*
 * Lets a caller point an implementation at a server url plus a proxy string, failing with
 * ClientLibException.
 */
package com.vallenor.kias.server;

import com.vallenor.kias.clientlib.ClientLibException;

/**
 * Gives implementing classes a uniform
 * way to set the server string
 *
 */
public interface ClientStub {

    public void setServer(String url, String proxy) throws 
	    ClientLibException;

}
