/*
 * Holds the Status of a GetImages call with an array of URL strings and an int array of sizes.
 */
package com.vallenor.kias.server;

public class GetImagesResponse {


    private Status status = null;
    private String[] urls = null;
    private int[] sizes = null;

    public GetImagesResponse() {
	// Only status is set; urls and sizes stay null until assigned.
	status = new Status();
    }

    public GetImagesResponse(Status s, String[] u, int[] sz) {
	status = s;
	urls = u;
	sizes = sz;
    }


    public void setStatus(Status s) {
	status = s;
    }

    public void setUrls(String[] u) {
	urls = u;
    }

    public void setSizes(int[] sz) {
	sizes = sz;
    }

    public Status getStatus() {
	return status;
    }
    public String[] getUrls() {
	return urls;
    }
    public int[] getSizes() {
	return sizes;
    }


}
