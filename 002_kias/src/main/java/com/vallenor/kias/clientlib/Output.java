/*
 * Mutable ID and description pair; the no-argument constructor sets both to empty strings rather
 * than null.
 */
package com.vallenor.kias.clientlib;

public class Output {

	// member variables
	private String outputID;
	private String description;
	
	// constructor
	public Output(){
		this("","");
	}
	
	public Output(String outputID, String description){
		this.outputID = outputID;
		this.description = description;
	}

	// mutators
	public void setOutputID(String id){
		outputID = id;
	}
	
	public void setDescription(String str){
		description = str;
	}
		
	// selectors
	public String getOutputID(){
		return outputID;
	}
	
	public String getDescription(){
		return description;
	}


}
