/*
 * Returns the outcome of GetCred: a Status plus credential bytes, random bytes and an id string.
 */
package com.vallenor.kias.server;

public class GetCredResponse {


    private Status status = null;
    private byte[] cred = null;
    private byte[] rand = null;
    private String id = null;

    public GetCredResponse() {
	// The default keeps a fresh Status but leaves cred, rand and id null, so each must be checked
	// before use.
	this (new Status(), null,null,null);
    }

    public GetCredResponse(Status s, byte[] cr, byte[] ra, String i) {
	status = s;
	cred = cr;
	rand = ra;
	id = i;
    }

    public Status getStatus() {
	return status;
    }

    public byte[] getCred() {
	return cred;
    }

    public byte[] getRand() {
	return rand;
    }

    public String getId() {
	return id;
    }

    public void setStatus(Status stat) {
	status = stat;
    }

    public void setCred(byte[] cr) {
	cred = cr;
    }

    public void setRand(byte[] ra) {
	rand = ra;
    }

    public void setId(String i) {
	id = i;
    }
}
