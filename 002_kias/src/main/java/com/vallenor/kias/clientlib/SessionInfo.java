/*
 * Groups a session ID with a VersionInfo and a KIASLocale; the shorter constructors supply an
 * empty ID and new default objects for the missing parts.
 */
package com.vallenor.kias.clientlib;

public class SessionInfo {

	// member variables
	private String sessionId;
	private VersionInfo version;
	private KIASLocale locale;

	public SessionInfo(){
		this("",new VersionInfo(),new KIASLocale());
	}
	
	public SessionInfo(String sessId, VersionInfo ver){
		this(sessId,ver,new KIASLocale());
	}
	
	public SessionInfo(String sessId, VersionInfo ver, KIASLocale kl){
		sessionId = sessId;
		version = ver;
		locale = kl;
	}

	public String getSessionId(){
		return sessionId;
	}

	public VersionInfo getVersion(){
		return version;
	}
	
	public KIASLocale getLocale(){
		return locale;
	}
	
	public void setSessionId(String id){
		sessionId = id;
	}
	
	public void setVersion(VersionInfo version){
		this.version = version;
	}
	
	 public void setLocale(KIASLocale loc){
	 	locale = loc;
	 }

	public String toString(){
		// Joins the parts with newlines; a null version prints as "null" through concatenation,
		// while a null locale throws NullPointerException from the explicit toString call.
		return sessionId +"\n" + version + "\n" + locale.toString();
	}


}
