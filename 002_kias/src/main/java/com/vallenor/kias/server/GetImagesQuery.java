/*
 * Turns a list of ImageRequest objects into two parallel int arrays, image IDs and resolutions,
 * and adds session and order IDs, as the argument of GetImages.
 */
package com.vallenor.kias.server;

public class GetImagesQuery {



    private int[] imageIDs = null;
    private int[] resolutions = null;
    private String sessionID = null;
    private String orderID = null;

    /**
     * Leaves all four fields null.
     */
    public GetImagesQuery() {
    }

    public GetImagesQuery(String scnID, String ordID, ImageRequest[] imageRequests) {
	sessionID = scnID;
	orderID = ordID;

	// Both arrays get the request count as length, so index i in each belongs to request i;
	// requests (7,160) and (9,5) give imageIDs {7,9} and resolutions {160,5}. A null array or
	// element throws NullPointerException.
	imageIDs = new int[imageRequests.length];
	resolutions = new int[imageRequests.length];

	for (int i=0; i<imageRequests.length; i++) {
	    imageIDs[i] = imageRequests[i].getImageID();
	    resolutions[i] = imageRequests[i].getResolution();
	}
    }

    public void setSessionID(String sID) {
	sessionID = sID;
    }

    public void setOrderID(String oID) {
	orderID = oID;
    }

    /**
     * Each setter replaces one array alone, so keeping both the same length is up to the caller.
     */
    public void setImageIDs(int[] imIDs) {
	imageIDs = imIDs;
    }

    public void setResolutions(int[] res) {
	resolutions = res;
    }

    public String getSessionID() {
	return sessionID;
    }

    public String getOrderID() {
	return orderID;
    }

    public int[] getImageIDs() {
	return imageIDs;
    }

    public int[] getResolutions() {
	return resolutions;
    }

}
