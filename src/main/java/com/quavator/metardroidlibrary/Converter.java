package com.quavator.metardroidlibrary;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public class Converter
{
    private Converter()
    {

    }

    /**
     * Convert MPS to MPH
     * @param mps
     * @return MPH
     */
    public static double mpsToMph(final double mps)
    {
        // Multiplying by 3600/1000 turns m/s into km/h first: 10 m/s is 36 km/h, then 22.32 mph.
        return Converter.kilometersToMiles((mps * 3600.0) / 1000.0);
    }

    /**
     * Convert MPH to MPS
     * @param mph
     * @return MPS
     */
    public static double mphToMps(final double mph)
    {
        // Since 0.62 × 1.6 = 0.992, converting mph to m/s and back loses about 0.8 percent.
        return 1000.0 * Converter.milesToKilometers(mph / 3600.0);
    }

    /**
     * Convert Celsius to Fahrenheit
     * @param celsius
     * @return Fahrenheit
     */
    public static double celsiusToFahrenheit(final double celsius)
    {
        return (celsius * 1.8) + 32.0;
    }

    /**
     * Convert Fahrenheit to Celsius
     * @param fahrenheit
     * @return Celsius
     */
    public static double fahrenheitToCelsius(final double fahrenheit)
    {
        return (5.0 / 9.0) * (fahrenheit - 32.0);
    }

    /**
     * Convert feet to meters
     * @param feet
     * @return meters
     */
    public static double feetToMeters(final double feet)
    {
        return feet * 0.3048;
    }

    /**
     * Convert inches to millibars
     * @param inches
     * @return millibars
     */
    public static double inchesToMillibars(final double inches)
    {
        // 29.92 inHg gives about 1013.2 mb.
        return inches * 33.8653;
    }

    /**
     * Convert kilometers to miles
     * @param kilometers
     * @return miles
     */
    public static double kilometersToMiles(final double kilometers)
    {
        return kilometers * 0.62;
    }

    /**
     * Convert knots to meters/second
     * @param knots
     * @return meters/second
     */
    public static double knotsToMetersPerSecond(final double knots)
    {
        return knots * 0.514;
    }

    /**
     * Convert knots to miles/hour
     * @param knots
     * @return miles/hour
     */
    public static double knotsToMilesPerHour(final double knots)
    {
        // 6076.1 ft per nautical mile over 5280 ft per statute mile: 10 kt gives about 11.51 mph.
        return (knots * 6076.1) / 5280.0;
    }

    /**
     * Convert meters to feet
     * @param meters
     * @return feet
     */
    public static double metersToFeet(final double meters)
    {
        return meters / 0.3048;
    }

    /**
     * Convert miles to kilometers
     * @param miles
     * @return kilometers
     */
    public static double milesToKilometers(final double miles)
    {
        return miles * 1.6;
    }

    /**
     * Convert millibars to inches
     * @param millibars
     * @return inches
     */
    public static double millibarsToInches(final double millibars)
    {
        return millibars / 33.8653;
    }

}
