/*
 * Answers AreICCProfilesSupported with a Status and a boolean flag.
 */
package com.vallenor.kias.server;

public class ICCProfileSupportedResponse
{

    private Status status;
    private boolean isICCProfileSupported;

    public Status getStatus()
    {
          return status;
    }

    public void setStatus( Status x )
    {
          status = x;
    }

    public void setICCProfileSupported(boolean isSupported)
    {
          isICCProfileSupported = isSupported;
    }


    public boolean getICCProfileSupported() { return isICCProfileSupported; }


    public ICCProfileSupportedResponse()
    {
        // Defaults to a fresh Status and false, so a response never filled in reports profiles as
        // not supported.
        this (new Status(), false);
    }

    public ICCProfileSupportedResponse(Status x, boolean icc )
    {
        status = x;
        isICCProfileSupported = icc;
    }

    
}
