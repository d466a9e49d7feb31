package com.quavator.metardroidpro;

/**
 * Convertitore Conversion 
 *
 */
public class Converter
{
	/**
	 * Only static conversions; the private constructor prevents instances.
	 */
	private Converter() {}

	/**
	 * Convert MPS to MPH
	 */
	public static double mpsToMph(final double mps)
	{
		// m/s × 3.6 gives km/h, then × 0.62: 5 m/s → 18 km/h → 11.16 mph.
		return Converter.kilometersToMiles((mps * 3600.0) / 1000.0);
	}

	/**
	 * Convert MPH to MPS
	 */
	public static double mphToMps(final double mph)
	{
		// Round trips drift because 1.6 × 0.62 is 0.992, not 1.
		return 1000.0 * Converter.milesToKilometers(mph / 3600.0);
	}

	/**
	 * Convert Celsius to Fahrenheit
	 */
	public static double celsiusToFahrenheit(final double celsius)
	{
		// 100 °C gives 212 °F; fahrenheitToCelsius inverts this exactly.
		return (celsius * 1.8) + 32.0;
	}

	/**
	 * Convert Fahrenheit to Celsius
	 */
	public static double fahrenheitToCelsius(final double fahrenheit)
	{
		return (5.0 / 9.0) * (fahrenheit - 32.0);
	}

	/**
	 * Convert feet to meters
	 */
	public static double feetToMeters(final double feet)
	{
		return feet * 0.3048;
	}

	/**
	 * Convert inches to millibars
	 */
	public static double inchesToMillibars(final double inches)
	{
		// 1 inHg is 33.8653 mb; millibarsToInches divides by the same factor.
		return inches * 33.8653;
	}

	/**
	 * Convert kilometers to miles
	 */
	public static double kilometersToMiles(final double kilometers)
	{
		return kilometers * 0.62;
	}

	/**
	 * Convert knots to meters/second
	 */
	public static double knotsToMetersPerSecond(final double knots)
	{
		return knots * 0.514;
	}

	/**
	 * Convert knots to miles/hour
	 */
	public static double knotsToMilesPerHour(final double knots)
	{
		return (knots * 6076.1) / 5280.0;
	}

	/**
	 * Convert meters to feet
	 */
	public static double metersToFeet(final double meters)
	{
		return meters / 0.3048;
	}

	/**
	 * Convert miles to kilometers
	 */
	public static double milesToKilometers(final double miles)
	{
		return miles * 1.6;
	}

	/**
	 * Convert millibars to inches
	 */
	public static double millibarsToInches(final double millibars)
	{
		return millibars / 33.8653;
	}
}
