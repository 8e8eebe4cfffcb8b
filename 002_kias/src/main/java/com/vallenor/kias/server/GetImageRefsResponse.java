/*
 * Holds the Status and the ImageInfo array that GetImageRefs returns for a session and order.
 */
package com.vallenor.kias.server;

import com.vallenor.kias.clientlib.ImageInfo;

public class GetImageRefsResponse {


    private Status status = null;
    private ImageInfo[] imageInfo = null;

    public GetImageRefsResponse() {
	// imageInfo stays null here until the setter or the two-argument constructor fills it.
	status = new Status();
    }

    public GetImageRefsResponse(Status s, ImageInfo[] imInfo) {
	status = s;
	imageInfo = imInfo;
    }


    public void setStatus(Status s) {
	status = s;
    }

    public void setImageInfo(ImageInfo[] imInfo) {
	imageInfo = imInfo;
    }

    public Status getStatus() {
	return status;
    }
    public ImageInfo[] getImageInfo() {
	return imageInfo;
    }


}
