/*
 * Collects the values of every METAR in one server answer as parallel lists, one list per field.
 * Each set method appends rather than replaces, and each get method returns the live list, so
 * index i picks the i-th appended value of that field. Values line up across lists only if every
 * METAR added exactly one entry to each. MetarXmlHandler pads wind gust and weather with "" for
 * that reason, but no other field is padded. Nothing here removes entries, so each answer needs a
 * fresh object.
 */
package com.quavator.metardroidpro;

import java.util.ArrayList;

/**
 * Dati METAR  utilizzando l'array di ArrayList
 * 
 */
public class MetarData {
	/**
	 * Final, so the list objects never change; a reference obtained from a getter stays valid as
	 * later values are appended.
	 */
	private final ArrayList<String> raw_text = new ArrayList<String>();
	private final ArrayList<String> station_id = new ArrayList<String>();
	private final ArrayList<String> flight_category = new ArrayList<String>();
	private final ArrayList<String> observation_time = new ArrayList<String>();
	private final ArrayList<String> temp_c = new ArrayList<String>();
	private final ArrayList<String> dewpoint_c = new ArrayList<String>();
	private final ArrayList<String> wind_dir_degrees = new ArrayList<String>();
	private final ArrayList<String> wind_speed_kt = new ArrayList<String>();
	private final ArrayList<String> wind_gust_kt = new ArrayList<String>();
	private final ArrayList<String> visibility_statute_mi = new ArrayList<String>();
	private final ArrayList<String> altim_in_hg = new ArrayList<String>();
	private final ArrayList<String> sea_level_pressure_mb = new ArrayList<String>();
	private final ArrayList<String> wx_string = new ArrayList<String>();
	private final ArrayList<String> sky_condition = new ArrayList<String>();
	
	
	/**
	 * Returns the field itself, not a copy, so any change a caller makes to the list is seen by
	 * every later reader.
	 */
	public ArrayList<String> getRawText() {
		return raw_text;
	}

	public void setRawText(String raw_text) {
		this.raw_text.add(raw_text);
	}


	public ArrayList<String> getStationId() {
		return station_id;
	}

	public void setStationId(String station_id) {
		this.station_id.add(station_id);
	}

	public ArrayList<String> getFlightCategory() {
		return flight_category;
	}

	public void setFlightCategory(String flight_category) {
		this.flight_category.add(flight_category);
	}


	public ArrayList<String> getObservationTime() {
		return observation_time;
	}

	public void setObservationTime(String observation_time) {
		this.observation_time.add(observation_time);
	}


	public ArrayList<String> getAirTemp() {
		return temp_c;
	}

	/**
	 * Despite the setter name, each call adds another entry; calling it twice for one METAR shifts
	 * every later index in this list by one.
	 */
	public void setAirTemp(String temp_c) {
		this.temp_c.add(temp_c);
	}

	public ArrayList<String> getDewpoint() {
		return dewpoint_c;
	}

	public void setDewpoint(String dewpoint_c) {
		this.dewpoint_c.add(dewpoint_c);
	}

	public ArrayList<String> getWindDir() {
		return wind_dir_degrees;
	}

	public void setWindDir(String wind_dir_degrees) {
		this.wind_dir_degrees.add(wind_dir_degrees);
	}

	public ArrayList<String> getWindSpeed() {
		return wind_speed_kt;
	}

	public void setWindSpeed(String wind_speed_kt) {
		this.wind_speed_kt.add(wind_speed_kt);
	}
	
	public ArrayList<String> getWindGust() {
		return wind_gust_kt;
	}

	public void setWindGust(String wind_gust_kt) {
		this.wind_gust_kt.add(wind_gust_kt);
	}

	public ArrayList<String> getVisibility() {
		return visibility_statute_mi;
	}

	public void setVisibility(String visibility_statute_mi) {
		this.visibility_statute_mi.add(visibility_statute_mi);
	}

	public ArrayList<String> getAltimeter() {
		return altim_in_hg;
	}

	public void setAltimeter(String altim_in_hg) {
		this.altim_in_hg.add(altim_in_hg);
	}
	
	public ArrayList<String> getWxString() {
		return wx_string;
	}

	public void setWxString(String wx_string) {
		this.wx_string.add(wx_string);
	}
	
	public ArrayList<String> getSkyCondition() {
		return sky_condition;
	}
	
	public void setSkyCondition(String sky_condition) {
		this.sky_condition.add(sky_condition);
	}

	public ArrayList<String> getSea_level_pressure_mb() {
		return sea_level_pressure_mb;
	}

	/**
	 * When filled by MetarXmlHandler, only METARs that carry a sea_level_pressure_mb element add
	 * here, so this list can end up shorter than the others.
	 */
	public void setSea_level_pressure_mb(String sea_level_pressure_mb) {
		this.sea_level_pressure_mb.add(sea_level_pressure_mb);
	}
}
