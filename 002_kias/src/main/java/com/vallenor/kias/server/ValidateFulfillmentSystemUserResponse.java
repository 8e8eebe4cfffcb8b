/*
 * Answers ValidateFulfillmentSystemUser with a Status and a userOK flag.
 */
package com.vallenor.kias.server;

public class ValidateFulfillmentSystemUserResponse
{

    private Status status=null;
    private boolean userOK=false;

    public                  ValidateFulfillmentSystemUserResponse() {
	   // userOK keeps its false default, so a response never filled in reports the user as not OK.
	   status = new Status();
    }


    public                  ValidateFulfillmentSystemUserResponse( Status x, boolean useable )
    {
        status = x;
	    userOK = useable;

    }

    public Status      getStatus() {
	   return status;
    }

    public boolean     getUserOK() {
	   return userOK;
    }


    public void        setStatus( Status x ) {
	   status = x;
    }

    public void        setUserOK(boolean useable) {
	   userOK = useable;
    }


}
