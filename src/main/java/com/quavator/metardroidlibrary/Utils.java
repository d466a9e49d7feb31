package com.quavator.metardroidlibrary;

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
			color = 0xFF00FF00; //verde
		}
		else if (flight_category.equalsIgnoreCase("MVFR")) { 
			color = 0xFFFFFF00; //giallo
		}
		else if (flight_category.equalsIgnoreCase("IFR") || flight_category.equalsIgnoreCase("lIFR")) { 
			color = 0xFFFF0000; //rosso
		}

		return color;
	}

}
