/*
 * SAX handler that turns a TAF XML response into a static TafData with a list of Forecast periods.
 * Report-level fields go straight into tafData. Inside each forecast element, fields go into
 * forecastData, sky_condition attribute values are joined into condition, and the finished period
 * is appended to forecast_array at its end tag. The list is attached to tafData only when the TAF
 * element closes, so getTafData should be read after the parse ends.
 */
package com.quavator.metardroidpro;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TafXmlHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = null;

	public static TafData tafData;

	public static TafData getTafData() {
		return tafData;
	}

	public static void setTafData(TafData tafData) {
		TafXmlHandler.tafData = tafData;
	}

	// Forecast
	public Forecast forecastData = null;

	/**
	 * Restarted at each forecast start tag, so sky conditions never carry over from one period to
	 * the next.
	 */
	public String condition = "";

	/**
	 * There is one list per handler instance and it is never cleared. A handler reused for a
	 * second parse still holds the forecasts of the first.
	 */
	public ArrayList<Forecast> forecast_array = new ArrayList<Forecast>();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		currentValue = "";

		if (localName.equals("data")) {
			/** Start */
			tafData = new TafData();

		}
		if (localName.equals("forecast")) {
			condition = "";
			forecastData = new Forecast();
		}
		// sky_condition carries its data in attributes rather than text. Each value is appended
		// after a space in attribute order, so the values OVC and 020 give " OVC 020".
		if (localName.equals("sky_condition")) {
			// If attrs length > 0 then add them all to the string
			for (int i = 0; i < attributes.getLength(); i++) {
				condition += " " + attributes.getValue(i);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;

		// Report fields are tested before forecast fields. The forecast end tag is compared with
		// equals, so unlike the others it is case sensitive.
		if (localName.equalsIgnoreCase("raw_text"))
			tafData.setRawText(currentValue);
		else if (localName.equalsIgnoreCase("station_id"))
			tafData.setStationId(currentValue);
		else if (localName.equalsIgnoreCase("issue_time"))
			tafData.setIssue_time(currentValue);
		else if (localName.equalsIgnoreCase("bulletin_time"))
			tafData.setBulletinTime(currentValue);
		else if (localName.equalsIgnoreCase("valid_time_from"))
			tafData.setValidTimeFrom(currentValue);
		else if (localName.equalsIgnoreCase("valid_time_to"))
			tafData.setValidTimeTo(currentValue);
		else if (localName.equalsIgnoreCase("fcst_time_from"))
			forecastData.setFcst_time_from(currentValue);
		else if (localName.equalsIgnoreCase("fcst_time_to"))
			forecastData.setFcst_time_to(currentValue);
		else if (localName.equalsIgnoreCase("change_indicator"))
			forecastData.setChange_indicator(currentValue);
		else if (localName.equalsIgnoreCase("time_becoming"))
			forecastData.setTime_becoming(currentValue);
		else if (localName.equalsIgnoreCase("probability"))
			forecastData.setProbability(currentValue);
		else if (localName.equalsIgnoreCase("wind_dir_degrees"))
			forecastData.setWind_dir_degrees(currentValue);
		else if (localName.equalsIgnoreCase("wind_speed_kt"))
			forecastData.setWind_speed_kt(currentValue);
		else if (localName.equalsIgnoreCase("wind_gust_kt"))
			forecastData.setWind_gust_kt(currentValue);
		else if (localName.equalsIgnoreCase("visibility_statute_mi"))
			forecastData.setVisibility_statute_mi(currentValue);
		else if (localName.equalsIgnoreCase("wx_string"))
			forecastData.setWx_string(currentValue);

		else if (localName.equals("forecast")) {
			// trim drops the leading space that the attribute loop adds. With no sky_condition
			// element, the stored value is an empty string.
			forecastData.setSky_condition(condition.trim());
			forecast_array.add(forecastData);

		} else if (localName.equalsIgnoreCase("TAF")) {
			// tafData gets the same list reference, so forecasts added after this point also
			// appear in it.
			tafData.setForecast(forecast_array);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Joins every text chunk after a start tag, as in StationXmlHandler.
		if (currentElement) {

			currentValue += new String(ch, start, length);

		}

	}
}
