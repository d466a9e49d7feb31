/*
 * Click handler that opens DecodeActivity for the tapped station's text, with stringaTaf false so
 * the text is decoded as a METAR.
 */
package com.quavator.metardroidpro;

import android.content.Intent;
import android.view.View;

class DecodeMetarListener implements View.OnClickListener {
	final ViewTextActivity activity;

	DecodeMetarListener(ViewTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tapped view's id is the key into the stationids entry of ViewTextActivity.mappa, and
		// the same id is kept in STATION_NUMBER.
		ViewTextActivity.stationToDecode = ViewTextActivity.mappa.get("stationids").get(v.getId());
		ViewTextActivity.STATION_NUMBER = v.getId();
		Intent i = new Intent(activity, DecodeActivity.class);
		i.putExtra("stringaTaf", false);
		i.putExtra("textData", ViewTextActivity.stationToDecode);
		activity.startActivity(i);

	}
}
