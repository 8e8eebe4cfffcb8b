/*
 * Holds the Status and the KIASLocale array that GetAvailableLocales returns, settable through the
 * constructor or the setters.
 */
package com.vallenor.kias.server;

import com.vallenor.kias.clientlib.KIASLocale;

public class GetAvailableLocalesResponse
{
    private Status status=null;
    private KIASLocale[] locales=null;
    
    public                GetAvailableLocalesResponse() { 
	// Only status is filled here; locales stays null, so callers must test for null before reading
	// the array rather than expect an empty one.
	status = new Status(); 
    }
    
    public                GetAvailableLocalesResponse( Status status, KIASLocale[] locales )
    {
        this.status=status;
        this.locales=locales;
    }
    
    public Status         getStatus()    { return status;  }
    public KIASLocale[]   getLocales()   { return locales; }
    public void           setStatus( Status status )        { this.status=status;   }
    public void           setLocales( KIASLocale[] locales ){ this.locales=locales; }
}
