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
	 * Static, so all handler instances share one result; each data element replaces it with a
	 * fresh MetarData.
	 */
	public static MetarData sitesList;
	Boolean currentElement = false;
	String currentValue = null;
	public static MetarData getSitesList() {
		return sitesList;
	}
	
	public static void setSitesList(MetarData sites) {
		MetarXmlHandler.sitesList = sites;
	}

	public ArrayList<String> sky_condition = new ArrayList<String>();


	public String condition = "";
	public int j = 0;
	public int count = 0;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		currentValue = "";
		if (localName.equals("data")) {
			sitesList = new MetarData();
		} 
		else if (localName.equals("sky_condition")){
			for ( int i = 0; i < attributes.getLength(); i++) {
				// Attribute values of every sky_condition in a report are joined with spaces, then
				// trimmed when the report ends.
				condition+=  " " + attributes.getValue(i);
			}
		}
		else if (localName.equals("METAR")) {
			condition="";
		}

	}
	
	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		// Names are compared case-insensitively here but case-sensitively in startElement.
		currentElement = false;
		
		/** set MetarData fields */
		if (localName.equalsIgnoreCase("raw_text"))
			sitesList.setRawText(currentValue);
		else if (localName.equalsIgnoreCase("station_id"))
			sitesList.setStationId(currentValue);
		else if (localName.equalsIgnoreCase("flight_category"))
			sitesList.setFlightCategory(currentValue);
		else if (localName.equalsIgnoreCase("observation_time"))
			sitesList.setObservationTime(currentValue);
		else if (localName.equalsIgnoreCase("temp_c"))
			sitesList.setAirTemp(currentValue);
		else if (localName.equalsIgnoreCase("dewpoint_c"))
			sitesList.setDewpoint(currentValue);
		else if (localName.equalsIgnoreCase("wind_dir_degrees"))
			sitesList.setWindDir(currentValue);
		else if (localName.equalsIgnoreCase("wind_speed_kt"))
			sitesList.setWindSpeed(currentValue);
		else if (localName.equalsIgnoreCase("wind_gust_kt"))
			sitesList.setWindGust(currentValue);
		else if (localName.equalsIgnoreCase("visibility_statute_mi"))
			sitesList.setVisibility(currentValue);
		else if (localName.equalsIgnoreCase("altim_in_hg"))
			sitesList.setAltimeter(currentValue);
		else if (localName.equalsIgnoreCase("sea_level_pressure_mb"))
			sitesList.setSea_level_pressure_mb(currentValue);
		else if (localName.equalsIgnoreCase("wx_string")) 
			sitesList.setWxString(currentValue);
		
		if (localName.equals("METAR")){
			// count is the number of reports closed so far; a list shorter than it lacks this
			// report's entry.
			count ++;
			
			sitesList.setSkyCondition(condition.trim());
			// pad optional fields so every METAR keeps the same index across lists
			if(sitesList.getWxString().size() < count )
				sitesList.setWxString("");
			
			if(sitesList.getWindGust().size() < count )
				sitesList.setWindGust("");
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
