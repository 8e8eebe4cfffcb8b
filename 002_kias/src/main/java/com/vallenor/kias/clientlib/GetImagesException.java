/*
 * Copies another library exception's code and finished message unchanged and stores an image count
 * alongside them.
 */
package com.vallenor.kias.clientlib;

public class GetImagesException extends ClientLibException {
	
	private int imageCount;
	
	// Constructors
	GetImagesException(ClientLibException original,int imageCount){
		super(original.getErrorCode(),original.getMessage());
		this.imageCount = imageCount;
	}

	// Selectors
	public int getImageCount(){
		return imageCount;
	}

}
