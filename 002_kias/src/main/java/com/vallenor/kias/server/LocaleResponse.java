/*
 * Shared result type of SetLocale and GetLocale, holding a Status and one KIASLocale.
 */
package com.vallenor.kias.server;

import com.vallenor.kias.clientlib.KIASLocale;

public class LocaleResponse
{
    private Status status=null;
    private KIASLocale locale=null;

    public             LocaleResponse() { 
	// locale stays null here until the setter or the two-argument constructor fills it.
	status = new Status(); 
    }

    public             LocaleResponse( Status status, KIASLocale locale )
        {
        this.status=status;
	this.locale=locale;
    }

    public Status      getStatus()    { return status; }    
    public KIASLocale  getLocale()    { return locale; }    
    public void        setStatus( Status status ) { this.status=status; }
    public void        setLocale(KIASLocale locale) { this.locale=locale; }
}
