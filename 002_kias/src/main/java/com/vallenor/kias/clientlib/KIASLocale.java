package com.vallenor.kias.clientlib;

public class KIASLocale {

	// member variables
	private String language;
	private String country;
	private String currency;

	// constructors
	public KIASLocale(){
		this("","","");
	}

	public KIASLocale(String language, String country, String currency){
		this.language = language;
		this.country = country;
		this.currency = currency;
	}

	// mutators
	public void setLanguage(String language){
		this.language = language;
	}

	public void setCountry(String country){
		this.country = country;
	}

	public void setCurrency(String currency){
		this.currency = currency;
	}

	// selectors
	public String getLanguage(){
		return language;
	}

	public String getCountry(){
		return country;
	}

	public String getCurrency(){
		return currency;
	}

	// toString
	public String toString(){
		return "Locale = " + language + " " + country + " " + currency;
	}

}
