package com.vallenor.kias.clientlib;

 /**
  * Callback receiving a byte count against a total; implementations decide how to report it.
  */
 interface Progress {

	public void update(int numberOfBytes, int total);

}
