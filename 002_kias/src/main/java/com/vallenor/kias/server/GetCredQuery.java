/*
 * Wraps one credential byte array, null by default, as the argument of GetCred.
 */
package com.vallenor.kias.server;

public class GetCredQuery {


    private byte[] cred = null;
    
    public GetCredQuery() {
	this (null);
    }

    public GetCredQuery(byte[] in_cred) {
	cred = in_cred;
    }


    public byte[] getCred() {
	return cred;
    }


    public void setCred(byte[] cr) {
	cred = cr;
    }
}
