/*
 * SAX handler that gathers the site, country and station_id text of a station XML response into a
 * StationData. The result is kept in a static field for callers to read after the parse. Each data
 * start tag creates a fresh StationData, and a later element of the same name overwrites an
 * earlier value.
 */
package com.quavator.metardroidpro;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StationXmlHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = null;

	/**
	 * Static, so every handler instance shares it, and each parse that meets a data tag replaces
	 * it.
	 */
	public static StationData stationData ;

	public static StationData getStationData() {
		return stationData;
	}

	public static void setStationData(StationData stationData) {
		StationXmlHandler.stationData = stationData;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		// Reset on every start tag, nested ones included, so a value holds only the text that
		// follows the innermost opening tag.
		currentValue = "";

		if (localName.equals("data")) {
			/** Start */
			stationData = new StationData();

		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;

		// Matching ignores case and uses localName, which SAX fills only when the parser is
		// namespace aware.
		if (localName.equalsIgnoreCase("site"))

			stationData.setSite(currentValue);

		else if (localName.equalsIgnoreCase("country"))

			stationData.setCountry(currentValue);

		else if (localName.equalsIgnoreCase("station_id"))

			stationData.setStationId(currentValue);

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Every text chunk after a start tag is joined; endElement clears the flag, so whitespace
		// after an end tag is not added to the value.
		if (currentElement) {

			currentValue += new String(ch, start, length);

		}

	}
}
