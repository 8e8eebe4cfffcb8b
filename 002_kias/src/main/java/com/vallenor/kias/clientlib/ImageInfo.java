/*
 * Plain mutable holder for an image's ID, description and native resolution.
 */
package com.vallenor.kias.clientlib;

public class ImageInfo {

	// member variables
	private int imageID;
	private String description;
	private int nativeResolution;
	
	// constructors
	public ImageInfo(){
		// Defaults to ID 0, an empty description rather than null, and resolution 0.
		this(0,"",0);
	}

	public ImageInfo(int imageID, String description, int nativeResolution){
		this.imageID = imageID;
		this.description = description;
		this.nativeResolution = nativeResolution;
	}
	
	// mutators
	public void setImageID(int id){
		imageID = id;
	}
	
	public void setDescription(String str){
		description = str;
	}
	
	public void setNativeResolution(int resolution){
		nativeResolution = resolution;
	}
	
	// selectors
	public int getImageID(){
		return imageID;
	}
	
	public String getDescription(){
		return description;
	}
	
	public int getNativeResolution(){
		return nativeResolution;
	}

}
