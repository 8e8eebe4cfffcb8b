/*
 * Adds JNI-related codes to the shared MINERR-based range; offsets 26 to 31 and 34 onward are
 * taken by ClientLibException, so new codes must avoid those.
 */
package com.vallenor.kias.clientlib;

public class ClientJNIException extends ClientLibException {
	public static final int JNIERR 			= MINERR + 21;
	public static final int NOJNISESSION 	= MINERR + 22;
	public static final int JNIINIT 		= MINERR + 23;
	public static final int JVM 			= MINERR + 24;
	public static final int UNKNOWN 		= MINERR + 25;
	public static final int BADPOINTER 		= MINERR + 32;
	public static final int NOORDER			= MINERR + 33;
	ClientJNIException(){
		// Carries code 0 and an empty message.
		super(0,"");
	};

}
