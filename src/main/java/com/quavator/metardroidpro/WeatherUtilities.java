package com.quavator.metardroidpro;

/**
 * This utility class is a convenience class for all mathematical weather
 * equations. These mostly include "feels like" functions.
 */
public class WeatherUtilities {
    private WeatherUtilities() {}

    /**
     * This function is responsible for finding the vapor pressure given the dew
     * point.
     */
    public static double findVaporPressure(double dP) {
        // Magnus form with the dew point in degrees Celsius; a dew point of 0 gives exactly 6.112.
        return 6.112 * Math.pow(10,  (7.5 * dP) / (237.7 + dP));
    }

    /**
     * This function is responsible for finding the wind chill of the atmosphere
     * given a wind speed and the temperature of the atmosphere.
     */
    public static double findWindChill(double T, double V) {
        // The result is capped at T, so the wind chill never reads warmer than the air
        // temperature.
        double windChill = 0.6215 * T + 35.74 - 35.75 * Math.pow(V, 0.16) + 0.4275
        * T * Math.pow(V, 0.16);
        return windChill < T ? windChill : T;
    }

    /**
     * This function is responsible for finding the relative humidity of the
     * atmosphere given the dew point and temperature of the atmosphere.
     */
    public static double findRelativeHumidity(double T, double dP) {
        // Returns a ratio rather than a percentage; when T equals dP the result is exactly 1.0.
        return WeatherUtilities.findVaporPressure(dP) / WeatherUtilities.findVaporPressure(T);
    }

    /**
     * This function is responsible for finding the heat index of the atmosphere
     * given a temperature and a relative humidity.
     */
    public static double findHeatIndex(double T, double R) {
        // Powers are computed once and reused by the terms of the polynomial below.
        double t2 = T * T;
        double t3 = t2 * T;
        double r2 = R * R;
        double r3 = r2 * R;
        // Polynomial fit in powers of temperature and humidity up to the third
        return 0.185212 * T + 16.923 + 5.37941 * R - 0.100254 * T * R + 0.00941695 * t2 + 0.00728898 * r2
            + 0.000345372 * t2 * R - 0.000814971 * T * r2 + 1.02102e-05 * t2 * r2 - 3.8646e-05 * t3
            + 2.91583e-05 * r3 + 1.42721e-06 * t3 * R + T * 1.97483e-07 * r3 - 2.18429e-08 * t3 * r2
            + t2 * 8.43296e-10 * r3 - t3 * 4.81975e-11 * r3;
    }
}
