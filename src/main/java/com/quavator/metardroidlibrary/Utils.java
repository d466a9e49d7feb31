package com.quavator.metardroidlibrary;

import android.graphics.Color;

public class Utils {
	
	/**
	 * per ogni categoria di volo selezionata ritorna il colore associato
	 * 
	 * @param flight_category
	 */
	public static int colorizeFlightCategory(String flight_category){
		// 0 has zero alpha, so an unknown category yields a transparent color; a null argument
		// throws.
		int color = 0; //nero, default
		if (flight_category.equalsIgnoreCase("VFR")) { 
			color = Color.GREEN; //verde
		}
		else if (flight_category.equalsIgnoreCase("MVFR")) { 
			color = Color.YELLOW; //giallo
		}
		else if (flight_category.equalsIgnoreCase("IFR") || flight_category.equalsIgnoreCase("lIFR")) { 
			color = Color.RED; //rosso
		}

		return color;
	}

}
