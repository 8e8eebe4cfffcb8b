/*
 * Holds library-wide settings in a lazily created singleton. The constructor loads the ClientLib
 * bundle for en_US with variant "USD" and reads BLOCKSIZE and KIASServer from it. Later
 * setDefaultBundle calls replace the bundle but leave blockSize and serverClassName as first read.
 */
package com.vallenor.kias.clientlib;

import java.util.Locale;
import java.util.ResourceBundle;

class Global{

	private static Global globalRef = null;
	
	// Variables
	private ResourceBundle defaultBundle;
	private int blockSize;
	private String serverClassName;
	
	public static Global getRef(){
		if(globalRef == null)
			globalRef = new Global();
		return globalRef;
	}
	
	// Selectors
	public ResourceBundle getDefaultBundle(){
		return defaultBundle;
	}
	
	public int getBlockSize(){
		return blockSize;
	}
	
	public String getServerClassName(){
		return serverClassName;
	}
	
	// Mutators
	public ResourceBundle setDefaultBundle(Locale loc){
		defaultBundle = ResourceBundle.getBundle("com.vallenor.kias.clientlib.ClientLib",loc);
		return defaultBundle;
	}
	
	// Constructors
	private Global(){
		setDefaultBundle(new Locale("en","US","USD"));
		// A missing key or a non-numeric BLOCKSIZE throws here, so the first getRef call fails.
		blockSize = Integer.valueOf(defaultBundle.getString("BLOCKSIZE")).intValue();
		serverClassName = defaultBundle.getString("KIASServer");
	}
	
}
