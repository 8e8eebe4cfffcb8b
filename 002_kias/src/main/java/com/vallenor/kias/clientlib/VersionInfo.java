package com.vallenor.kias.clientlib;

public class VersionInfo {

	// member variables
	private int major;
	private int minor;

	// constructors
	public VersionInfo(){
		this(0,0);
	}

	public VersionInfo(int major, int minor){
		this.major = major;
		this.minor = minor;
	}

	// mutators
	public void setMajor(int major){
		this.major = major;
	}

	public void setMinor(int minor){
		this.minor = minor;
	}

	// selectors
	public int getMajor(){
		return major;
	}

	public int getMinor(){
		return minor;
	}

	// toString
	public String toString(){
		return "Version = " + major + "." + minor;
	}

}
