package com.quavator.metardroidlibrary;

/**
 * A saved lookup: the name shown in the favourites list and the station text it looks up.
 */
public class Favourite {

	private final String name;
	private final String value;

	public Favourite(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
