/*
 * Holds the inputs of a Connect2 request: a name, a password, a credential byte array and an id,
 * each read and replaced through plain accessors.
 */
package com.vallenor.kias.server;

public class Connect2Query {

    private String name;

    private String pass;

    private byte[] cred;

    private String id;


    public Connect2Query() {
	// The no-arg form leaves the strings empty but the credential null, so code reading getCred
	// must handle null.
	this("","",null,"");
    }

    public Connect2Query(String in_name, String in_pass, byte[] in_cred, String in_id ) {
	name = in_name;
	pass = in_pass;
	cred = in_cred;
	id = in_id;
    }

    

    public String getName() {
	return name;
    }

    public String getPass() {
	return pass;
    }

    public byte[] getCred() {
	return cred;
    }

    public String getId() {
	return id;
    }



    public void setName(String in_name) {
	name = in_name;
    }

    public void setPass(String in_pass) {
	pass = in_pass;
    }

    /**
     * The array is kept by reference, so later changes to the caller's array show through getCred.
     */
    public void setCred(byte[] in_cred) {
	cred = in_cred;
    }

    public void setId(String in_id) {
	id = in_id;
    }
}
