/*
 * Describes a product through its page and image sizes, a length unit, a KIASLocale and two
 * optimal resolution values, each with a matching setter and getter. Sizes are floats and the unit
 * is an int code. The INCH (0) and MM (1) constants name the unit codes, but nothing converts
 * sizes between units or rejects other codes.
 */
package com.vallenor.kias.clientlib;

public class Product {


	// member variables
	private String productID;
	private String description;
	private float pageWidth;
	private float pageHeight;
	private float imageWidth;
	private float imageHeight;
	/**
	 * Holds INCH or MM by convention; setLengthUnit does not check the value.
	 */
	private int lengthUnit;
	private KIASLocale locale;
	private int optimalWres;
	private int optimalHres;

	// unit constants
	public static final int INCH		= 0;
	public static final int MM			= 1;

	// constructors
	public Product(){
		// Defaults are empty strings, zero sizes and resolutions, unit 0 (INCH), and a fresh
		// KIASLocale, so getLocale is non-null unless setLocale is given null.
		this("",
			 "",
			 (float)0.0,
			 (float)0.0,
			 (float)0,
			 (float)0,
			 0,
			 new KIASLocale(),
			 0,
			 0);
	}
	
	public Product(String productID,
					String description,
					float pageWidth,
					float pageHeight,
					float imageWidth,
					float imageHeight,
					int lengthUnit,
					KIASLocale locale,
					int optimalWres,
					int optimalHres){
			this.productID = productID;
			this.description = description;
			this.pageWidth = pageWidth;
			this.pageHeight = pageHeight;
			this.imageWidth = imageWidth;
			this.imageHeight = imageHeight;
			this.lengthUnit = lengthUnit;
			// The locale is stored by reference, not copied, so this product shares the caller's
			// object.
			this.locale = locale;
			this.optimalWres = optimalWres;
			this.optimalHres = optimalHres;
	}
	
	// mutators
	public void setProductID(String id){
		this.productID = id;
	}
	
	public void setDescription(String str){
		this.description = str;
	}
	
	public void setPageWidth(float width){
		this.pageWidth = width;
	}
		
	public void setPageHeight(float height){
		this.pageHeight = height;
	}

	public void setImageWidth(float width){
		this.imageWidth = width;
	}
	
	public void setImageHeight(float height){
		this.imageHeight = height;
	}

	public void setLengthUnit(int lengthUnit){
		this.lengthUnit = lengthUnit;
	}
	
	/**
	 * Accepts null, after which getLocale returns null.
	 */
	public void setLocale(KIASLocale loc){
		this.locale = loc;
	}

	public void setOptimalWres(int res){
		this.optimalWres = res;
	}

	public void setOptimalHres(int res){
		this.optimalHres = res;
	}
		
	// selectors	
	public String getProductID(){
		return productID;
	}

	public String getDescription(){
		return description;
	}
	
	public float getPageWidth(){
		return pageWidth;
	}

	public float getPageHeight(){
		return pageHeight;
	}

	public float getImageWidth(){
		return imageWidth;
	}
	
	public float getImageHeight(){
		return imageHeight;
	}
	
	public int getLengthUnit(){
		return lengthUnit;
	}

	public KIASLocale getLocale(){
		return locale;
	}
	
	public int getOptimalWres(){
		return optimalWres;
	}
	
	public int getOptimalHres(){
		return optimalHres;
	}
}
