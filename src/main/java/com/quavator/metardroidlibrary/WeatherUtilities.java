package com.quavator.metardroidlibrary;

/**
 * Stateless formulas; the private constructor blocks instances.
 */
public class WeatherUtilities {

    private WeatherUtilities() {}


    /**
     * The water vapor, also known as water saturation, plays an important role in atmosphere dynamics.
     * Water vapor density can affect temperature in a number of ways.
     *
     * @param dewpoint
     */
    public static double findVaporPressure(final double dewpoint) {
        // Magnus-type formula, dewpoint in °C, result in hPa: 0 °C gives 6.112, 20 °C about 23.4.
        return (6.112 * Math.pow(10, (7.5 * dewpoint / (237.7 + dewpoint))));
    }

    /**
     * Wind chill is the apparent lowering of the temperature (the temperature it “feels like”) on the skin, caused by the flow of air.
     * Wind chill is transferring heat from an object with a higher temperature to an object with a lower temperature at an accelerated rate.
     * The wind chill temperature is always lower than the air temperature. The chilling effect increases with increasing wind stream.
     *
     * @param airTemp
     * @param windSpeed
     */
    public static double findWindChill(double airTemp, double windSpeed) {
        double windChill = 35.74 + 0.6215 * airTemp - 35.75 * Math.pow(windSpeed, 0.16) + 0.4275 * airTemp * Math.pow(windSpeed, 0.16);
        // These are the °F/mph wind chill coefficients. The result is clamped so it never exceeds
        // air temperature: at wind 0 and 50 °F the formula gives 66.8, so 50 is returned.
        return (windChill < airTemp) ? windChill : airTemp;
    }

    /**
     * Relative Humidity describes the concentration of water vapor present in the air.
     *
     * @param airTempC
     * @param dewpoint
     */
    public static double findRelativeHumidity(double airTempC, double dewpoint) {
        // A ratio of vapor pressures, so the result is a fraction from 0 to 1, not a percentage;
        // equal inputs give 1.0.
        return findVaporPressure(dewpoint) / findVaporPressure(airTempC);
    }

    /**
     * The index contrasts with the dry atmosphere temperature by taking into account the humidity.
     *
     * @param airTemp
     * @param relativeHumidity
     */
    public static double findHeatIndex(double airTemp, double relativeHumidity) {
        final double a = 0.185212;
        final double b = 5.37941;
        final double c = -0.100254;
        final double d = 9.41695E-3;
        final double e = 7.28898E-3;
        final double f = 3.45372e-4;
        final double g = -8.14971e-4;
        final double h = 1.02102e-5;
        final double i = -3.8646e-5;
        final double j = 2.91583e-5;
        final double k = 1.42721e-6;
        final double l = 1.97483e-7;
        final double m = -2.18429e-8;
        final double n = 8.43296e-10;
        final double o = -4.81975e-11;

        // Evaluated for any inputs; no range check or clamping is applied to either argument or
        // the result.
        double heatIndex = 16.923 + a * airTemp + b * relativeHumidity +
                c * airTemp * relativeHumidity + d * (airTemp * airTemp) + e * (relativeHumidity * relativeHumidity) + f * (airTemp * airTemp) * relativeHumidity + g * airTemp * (relativeHumidity * relativeHumidity) + h * (airTemp * airTemp) * (
                relativeHumidity * relativeHumidity) + i * (airTemp * airTemp * airTemp) + j * (relativeHumidity * relativeHumidity * relativeHumidity) + k * (airTemp * airTemp * airTemp) * relativeHumidity + l * airTemp * (relativeHumidity * relativeHumidity * relativeHumidity) + m * (airTemp * airTemp * airTemp) * (
                relativeHumidity * relativeHumidity) + n * (airTemp * airTemp) * (relativeHumidity * relativeHumidity * relativeHumidity) + o * (airTemp * airTemp * airTemp) * (relativeHumidity * relativeHumidity * relativeHumidity);
        return heatIndex;
    }
}
