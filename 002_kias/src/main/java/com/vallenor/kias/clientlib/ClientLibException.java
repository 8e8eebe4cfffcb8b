/*
 * Defines an exception carrying an int error code, with codes laid out as offsets above MINERR.
 * Its message comes from looking up the code's hex string in a ResourceBundle. The one-argument
 * constructor uses the default bundle held by Global. The copy constructor re-localizes into
 * another bundle, but only for codes inside the library's own range.
 */
package com.vallenor.kias.clientlib;

import java.util.ResourceBundle;

public class ClientLibException extends Exception {
	
	// Reusable error codes
	private int errorCode;
	
	/**
	 * 0xc0001000 exceeds Integer.MAX_VALUE, so toSigned maps it to the negative int with the same
	 * 32 bits; every library code is therefore negative.
	 */
	static final int MINERR = toSigned(0xc0001000L);
	static final int MAXERR = toSigned(0xc000102eL);

	public static final int SUCCESS 	= 0x00000000;
	public static final int BADPROXY 	= MINERR + 1;
	public static final int CANTPARSE 	= MINERR + 2;
	public static final int OLDXML 		= MINERR + 3;
	public static final int BADIP 		= MINERR + 4;
	public static final int RECONNECT 	= MINERR + 5;
	public static final int BADURL 		= MINERR + 6;
	public static final int CANTHTTP 	= MINERR + 7;
	public static final int NOTHTTP 	= MINERR + 8;
	public static final int NOPOST 		= MINERR + 9;
	public static final int CANTSEND 	= MINERR + 10;
	public static final int SOAPERR 	= MINERR + 11;
	public static final int BADTYPE 	= MINERR + 12;
	public static final int CALLFAIL 	= MINERR + 13;
	public static final int NOCONNECT 	= MINERR + 14;
	public static final int BADFILE 	= MINERR + 15;
	public static final int NOCLOSE 	= MINERR + 16;
	public static final int NOSESSION	= MINERR + 17;
	public static final int NULLPARAM	= MINERR + 18;
	public static final int INTERRUPT	= MINERR + 19;
	public static final int NOSLASH		= MINERR + 20;
	public static final int IMAGENUM	= MINERR + 26;
	public static final int NOGET		= MINERR + 27;
	public static final int NOPARTIAL   = MINERR + 28;
	public static final int NOTRES      = MINERR + 29;
	public static final int BIGFILE		= MINERR + 30;
	public static final int CANTGET		= MINERR + 31;
	public static final int ARRAYSIZE	= MINERR + 34;
	public static final int BADLANGUAGE	= MINERR + 35;
	public static final int BADCOUNTRY	= MINERR + 36;
	public static final int BADCURRENCY	= MINERR + 37;
	public static final int DISGETORDER	= MINERR + 38;
	public static final int DISRESERVE	= MINERR + 39;
	public static final int CLASSLOAD	= MINERR + 40;
	public static final int NORESPONSE	= MINERR + 41;
	public static final int BADRESPONSE	= MINERR + 42;
	public static final int SOAPFAULT	= MINERR + 43;
	public static final int KCE			= MINERR + 44;
	public static final int KIAS1_0 	= MINERR + 45;
	// Constructors
	
	ClientLibException(int code,String message){
		super(message);
		errorCode = code;
	}
	
	ClientLibException(int code,ResourceBundle bundle){
		// Integer.toHexString gives lowercase unsigned hex without leading zeros, so bundle keys
		// must look like "c0001001" for BADPROXY; a missing key throws MissingResourceException.
		super(bundle.getString(Integer.toHexString(code)));
		errorCode = code;
	}
	
	ClientLibException(int code,ResourceBundle bundle, Throwable throwable){
		// throwable must be non-null, since its localized message is appended after " - ".
		super(bundle.getString(Integer.toHexString(code))+ " - " + throwable.getLocalizedMessage());
		errorCode = code;
	}

	ClientLibException(int code,ResourceBundle bundle, String message){
		super(bundle.getString(Integer.toHexString(code)) + " - " + message);
		errorCode = code;
	}
	
	ClientLibException(int code){
		this(code,
			 // current default bundle
		     Global.getRef().getDefaultBundle());
	}
	
	ClientLibException(ClientLibException original,ResourceBundle bundle){
		// Codes outside the range keep the original message, since the bundle is not expected to
		// hold keys for them.
		super(ClientLibException.IsOurCode(original.getErrorCode()) ?
			  bundle.getString(Integer.toHexString(original.getErrorCode())) :
			  original.getMessage());
		errorCode = original.getErrorCode();
	}
	 
	private static boolean IsOurCode(int errCode){
		// Both bounds are exclusive, so MINERR and MAXERR themselves count as foreign; SUCCESS (0)
		// is above the negative MAXERR and is also foreign.
		return(errCode > MINERR && errCode < MAXERR);
	}
	
	// Selectors
	public int getErrorCode(){
		return errorCode;
	}
	
	// Utility
	private static int toSigned(long unsigned){
		// Keeps the low 32 bits, then subtracts 2^32 when above Integer.MAX_VALUE, e.g. 0xc0001000
		// (3221229568) becomes -1073737728.
		long tmp = unsigned & 0x00000000FFFFFFFFL;
		if(tmp > Integer.MAX_VALUE)
			tmp -= 0x0000000100000000L;
		return (int)tmp;
	}
	
}
