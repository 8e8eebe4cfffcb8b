/*
 * Describes one image to fetch: an ID, a resolution code and a destination file name;
 * GetImagesQuery copies the first two into its arrays and leaves the file name out.
 */
package com.vallenor.kias.server;

public class  ImageRequest {



    private  int imageID = 0;
    private int resolution = 160;
    private String destinationFileName = null;


    public ImageRequest()  {
	// Constructors run after field initializers, so a default request ends with ID 0, resolution 5
	// and an empty file name.
	this(0, 5,"");
    }

    public ImageRequest(int id, int res, String destFile) {
	imageID=id;
	resolution=res;
	destinationFileName=destFile;
    }


    public void setImageID(int id) {
	imageID=id;
    }

    public void setResolution(int res) {
	resolution=res;
    }


    public void setDestinationFileName(String destFile) {
	destinationFileName = destFile;
    }

    public int getImageID() {
	return imageID;
    }

    public int getResolution() {
	return resolution;
    }


    public String getDestinationFileName() {
	return destinationFileName;
    }




}
