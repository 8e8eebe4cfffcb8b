/*
 * Returns the Status and VersionInfo from GetServerVersion, settable through the constructor or
 * the setters.
 */
package com.vallenor.kias.server;

import com.vallenor.kias.clientlib.VersionInfo;

public class ServerVersionReponse
{

    private Status status;
    private VersionInfo versionInfo;

    public Status getStatus()
    {
          return status;
    }

    public void setStatus( Status x )
    {
          status = x;
    }

    public void setVersionInfo(VersionInfo v)
    {
          versionInfo = v;
    }


    public VersionInfo getVersionInfo()
    {
          return versionInfo;
    }


    public ServerVersionReponse()
    {
        // Filling both fields with new objects means neither getter returns null until a setter
        // passes null.
        this (new Status(), new VersionInfo());
    }

    public ServerVersionReponse(Status x, VersionInfo v)
    {
        status = x;
	versionInfo = v;
    }

    
}
