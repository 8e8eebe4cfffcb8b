/*
 * Supplies credentials to java.net connections through one shared Authenticator whose
 * getPasswordAuthentication calls the native GetNamePass from a library loaded when the class
 * initializes. SetAuthenticator must be called to install it, and it reports whether the library
 * loaded.
 */
package com.vallenor.kias.server;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class NativeAuthenticator extends Authenticator {
  static private NativeAuthenticator self = new NativeAuthenticator();
  static private boolean loaded = false;

  static {
      // A failed load sets loaded to false and prints the stack trace instead of throwing, so the
      // class still initializes.
      try {
	  System.out.println("  - pre loadLibrary");
	  System.loadLibrary("KiasClient");
	  loaded = true;
	  System.out.println("  - loadLibrary succeeded");
      } catch (UnsatisfiedLinkError e) {
	  loaded = false;
	  e.printStackTrace();
      } catch (Exception e) {
	  loaded = false;
	  e.printStackTrace();
      }
  }

  static public boolean SetAuthenticator() {
    // Installs the shared instance as the JVM-wide default only when loading succeeded; the return
    // value tells the caller which case happened.
    if (loaded)
        Authenticator.setDefault(self);

    return loaded;
  }

  protected PasswordAuthentication getPasswordAuthentication() {
    // java.net.Authenticator calls this when a connection asks for a name and password.
    return GetNamePass();
  }

  /**
   * The method name does not follow the javabeans conventions, but 
   * the name has to match the function name in the C-code library.  
   */
  static native private PasswordAuthentication GetNamePass();
}
