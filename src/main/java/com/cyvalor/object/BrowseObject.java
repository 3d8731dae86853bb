package com.cyvalor.object;

/**
 * One entry of a picker list (a country or a province): its id and name.
 */
public class BrowseObject {

	private String id = "";
	private String name = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
