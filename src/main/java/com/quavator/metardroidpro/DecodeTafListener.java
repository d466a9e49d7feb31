/*
 * Click handler that opens DecodeActivity with the tapped station's text and stringaTaf true, so
 * the text is decoded as a TAF.
 */
package com.quavator.metardroidpro;

import android.content.Intent;
import android.view.View;

class DecodeTafListener implements View.OnClickListener {
	final ViewTextActivity activity;

	DecodeTafListener(ViewTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ViewTextActivity.stationToDecode = ViewTextActivity.mappa.get("stationids").get(v.getId());

		Intent intent = new Intent(activity, DecodeActivity.class);
		intent.putExtra("stringaTaf", true);

		intent.putExtra(DecodeActivity.TEXT_DATA, ViewTextActivity.stationToDecode);
		// Both static fields are set before startActivity, so their values are in place when the
		// new activity is launched.
		ViewTextActivity.STATION_NUMBER = v.getId();

		activity.startActivity(intent);

	}
}
