package com.vallenor.kias.clientlib;

public class User {

	// member variables
	private String userName;
	private String password;

	// constructors
	public User(){
		this("","");
	}

	public User(String userName, String password){
		this.userName = userName;
		this.password = password;
	}

	// mutators
	public void setUserName(String name){
		userName = name;
	}

	public void setPassword(String pass){
		password = pass;
	}

	// selectors
	public String getUserName(){
		return userName;
	}

	public String getPassword(){
		return password;
	}

}
