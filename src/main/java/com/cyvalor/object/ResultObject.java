/*
 * Holds one search result or bookmark: an int id plus thirteen text fields that DatabaseHandler
 * maps to table columns and SearchView fills from JSON. Setters and the full constructor store
 * values as given, while every text getter returns the stored value passed through
 * Functions.celanString, so what a caller reads can differ from what was set.
 */
package com.cyvalor.object;

import com.cyvalor.controller.Functions;

public class ResultObject {

	/**
	 * Text fields start as empty strings, so an object from the no-argument constructor holds no
	 * null text until a setter or the full constructor stores one.
	 */
	private String name = "";
	private String address = "";
	private String tradition = "";
	private String affiliation = "";
	private String phone = "";
	private String fax = "";
	private String email = "";
	private String web = "";
	private String map = "";
	private String contact = "";
	private String contactemail = "";
	private String contactphone = "";
	private String description = "";

	// Bookmark
	private int id;

	/**
	 * Used by getAllItem and SearchView, which fill fields through setters; id stays 0 unless
	 * setId is called.
	 */
	public ResultObject() {
	}

	/**
	 * Parameter order follows the table's column order, which lets getBookmark pass cursor
	 * positions 0 to 13 straight through.
	 */
	public ResultObject(int id, String name, String address, String tradition,
			String affiliation, String phone, String fax, String email,
			String web, String map, String contact, String contactemail,
			String contactphone, String description) {
		this.id = id;
		this.name = name;
		this.address = address;
		this.tradition = tradition;
		this.affiliation = affiliation;
		this.phone = phone;
		this.fax = fax;
		this.email = email;
		this.web = web;
		this.map = map;
		this.contact = contact;
		this.contactemail = contactemail;
		this.contactphone = contactphone;
		this.description = description;
	}

	public String getName() {
		// The stored value itself is never changed here; cleaning happens anew on each read.
		return Functions.celanString(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return Functions.celanString(address);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTradition() {
		return Functions.celanString(tradition);
	}

	public void setTradition(String tradition) {
		this.tradition = tradition;
	}

	public String getAffiliation() {
		return Functions.celanString(affiliation);
	}

	public void setAffiliation(String affiliation) {
		this.affiliation = affiliation;
	}

	public String getPhone() {
		return Functions.celanString(phone);
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFax() {
		return Functions.celanString(fax);
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return Functions.celanString(email);
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWeb() {
		return Functions.celanString(web);
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getMap() {
		return Functions.celanString(map);
	}

	public void setMap(String map) {
		this.map = map;
	}

	public String getContact() {
		return Functions.celanString(contact);
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContactemail() {
		return Functions.celanString(contactemail);
	}

	public void setContactemail(String contactemail) {
		this.contactemail = contactemail;
	}

	public String getContactphone() {
		return Functions.celanString(contactphone);
	}

	public void setContactphone(String contactphone) {
		this.contactphone = contactphone;
	}

	public int getId() {
		// Unlike the text getters, id is returned as stored.
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return Functions.celanString(description);
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
