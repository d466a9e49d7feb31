/*
 * Turns a METAR XML answer, delivered as SAX events, into a MetarData stored in a static field and
 * read through getMetarData. startElement resets the text buffer and creates the MetarData when
 * data opens, characters buffers text, and endElement appends that text to the matching list.
 * Closing each METAR also stores the collected sky-condition attributes and pads optional fields.
 */
package com.quavator.metardroidpro;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Gestisco il caso di più METAR per stazione utilizzando l'array di ArrayList
 *
 */
public class MetarXmlHandler extends DefaultHandler{
	
	/**
	 * Static, so all handler instances and parses share one result; each new data element replaces
	 * it.
	 */
	public static MetarData metarData;
	Boolean currentElement = false;
	String currentValue = null;
	public static MetarData getMetarData() {
		return metarData;
	}
	
	public static void setMetarData(MetarData metarData) {
		MetarXmlHandler.metarData = metarData;
	}

	public ArrayList<String> sky_condition = new ArrayList<String>();


	public String condition = "";
	/**
	 * Counts closed METAR elements and serves as the expected list length when padding.
	 */
	public int count = 0;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		currentValue = "";
		// The data element must open before any field element, since endElement writes into the
		// object created here.
		if (localName.equals("data")) {
			metarData = new MetarData();
		} 
		else if (localName.equals("sky_condition")){
			for ( int i = 0; i < attributes.getLength(); i++) {
				// Values are joined with leading spaces and keep accumulating across several
				// sky_condition elements until the next METAR opens. Example: values BKN and 3000
				// give " BKN 3000", which is trimmed at METAR end to "BKN 3000".
				condition+=  " " + attributes.getValue(i);
			}
		}
		else if (localName.equals("METAR")) {
			condition="";
		}

	}
	
	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		currentElement = false;
		
		/** set MetarData fields */
		if (localName.equalsIgnoreCase("raw_text"))
			metarData.setRawText(currentValue);
		else if (localName.equalsIgnoreCase("station_id"))
			metarData.setStationId(currentValue);
		else if (localName.equalsIgnoreCase("flight_category"))
			metarData.setFlightCategory(currentValue);
		else if (localName.equalsIgnoreCase("observation_time"))
			metarData.setObservationTime(currentValue);
		else if (localName.equalsIgnoreCase("temp_c"))
			metarData.setAirTemp(currentValue);
		else if (localName.equalsIgnoreCase("dewpoint_c"))
			metarData.setDewpoint(currentValue);
		else if (localName.equalsIgnoreCase("wind_dir_degrees"))
			metarData.setWindDir(currentValue);
		else if (localName.equalsIgnoreCase("wind_speed_kt"))
			metarData.setWindSpeed(currentValue);
		else if (localName.equalsIgnoreCase("wind_gust_kt"))
			metarData.setWindGust(currentValue);
		else if (localName.equalsIgnoreCase("visibility_statute_mi"))
			metarData.setVisibility(currentValue);
		else if (localName.equalsIgnoreCase("altim_in_hg"))
			metarData.setAltimeter(currentValue);
		else if (localName.equalsIgnoreCase("sea_level_pressure_mb"))
			metarData.setSea_level_pressure_mb(currentValue);
		else if (localName.equalsIgnoreCase("wx_string")) 
			metarData.setWxString(currentValue);
		
		if (localName.equals("METAR")){
			count ++;
			
			metarData.setSkyCondition(condition.trim());
			// pad optional fields so every METAR keeps the same index across lists
			if(metarData.getWxString().size() < count )
				metarData.setWxString("");
			
			// Example: when the second METAR closes, count is 2; without a wind_gust_kt element
			// the list still has size 1, so "" is added and index 1 stays aligned.
			if(metarData.getWindGust().size() < count )
				metarData.setWindGust("");
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may deliver an element's text in several chunks; all of them are joined.
		if (currentElement) {
			currentValue += new String(ch, start, length);
		}
			
	}

}
