package com.quavator.metardroidpro;

import android.util.Log;

import com.quavator.metardroidlibrary.HTTPUtils;

import java.util.HashMap;

/**
 * Site and country of one station, as the data server's stations source gives them.
 */
public class StationData {
	private String station_id = null;
	private String site = null;
	private String country = null;

	public void setStationId(String station_id) {
		this.station_id = station_id;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Fetches the station stationId from serverName; the map holds "site" and "country", null when
	 * the server doesn't know the station.
	 */
	public HashMap<String, String> getStationByLocationId(String stationId, String serverName) {
		HashMap<String, String> station = new HashMap<>();
		try {
			StationXmlHandler stationHandler = new StationXmlHandler();
			HTTPUtils.parse(serverName, "dataSource=stations&requestType=retrieve&format=xml&stationString=" + stationId, stationHandler);
			station.put("site", StationXmlHandler.stationData.site);
			station.put("country", StationXmlHandler.stationData.country);
		} catch (Exception e) {
			Log.e(MetarDroidActivity.LOG_TAG, "Station retrieving exception= " + e);
		}
		return station;
	}
}
