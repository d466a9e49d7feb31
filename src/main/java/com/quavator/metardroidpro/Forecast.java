/*
 * Stores a single TAF forecast period as strings, one private field per value with a getter and a
 * setter. No parsing or validation happens here: whatever a setter receives is what the getter
 * returns, so callers turn text such as wind speed into numbers themselves.
 */
package com.quavator.metardroidpro;

public class Forecast
{
    // TAF data
    private String fcst_time_from           = null;
    private String fcst_time_to             = null;
    /**
     * Defaults differ by field: change_indicator, probability and the wind direction, speed and
     * gust fields begin as "", while the two forecast times, time_becoming, visibility, wx_string
     * and sky_condition begin as null. Code reading a fresh object must allow for both.
     */
    private String change_indicator         = "";
    private String time_becoming            = null;
    private String probability              = "";
    private String wind_dir_degrees         = "";
    private String wind_speed_kt            = "";
    private String wind_gust_kt             = "";
    private String visibility_statute_mi    = null;
    private String wx_string                = null;
    private String sky_condition            = null;

    /**
     * Gives null until setFcst_time_from runs, since the field starts as null.
     */
    public String getFcst_time_from() {
        return fcst_time_from;
    }

    public void setFcst_time_from(String fcst_time_from) {
        this.fcst_time_from = fcst_time_from;
    }

    public String getFcst_time_to() {
        return fcst_time_to;
    }

    public void setFcst_time_to(String fcst_time_to) {
        this.fcst_time_to = fcst_time_to;
    }

    public String getChange_indicator() {
        return change_indicator;
    }

    public void setChange_indicator(String change_indicator) {
        this.change_indicator = change_indicator;
    }

    public String getTime_becoming() {
        return time_becoming;
    }

    public void setTime_becoming(String time_becoming) {
        this.time_becoming = time_becoming;
    }

    public String getProbability() {
        return probability;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public String getWind_dir_degrees() {
        return wind_dir_degrees;
    }

    public void setWind_dir_degrees(String wind_dir_degrees) {
        this.wind_dir_degrees = wind_dir_degrees;
    }

    public String getWind_speed_kt() {
        return wind_speed_kt;
    }

    public void setWind_speed_kt(String wind_speed_kt) {
        this.wind_speed_kt = wind_speed_kt;
    }

    public String getWind_gust_kt() {
        return wind_gust_kt;
    }

    public void setWind_gust_kt(String wind_gust_kt) {
        this.wind_gust_kt = wind_gust_kt;
    }

    public String getVisibility_statute_mi() {
        return visibility_statute_mi;
    }

    /**
     * Overwrites the previous value; passing null restores the same state as a fresh object.
     */
    public void setVisibility_statute_mi(String visibility_statute_mi) {
        this.visibility_statute_mi = visibility_statute_mi;
    }

    public String getWx_string() {
        return wx_string;
    }

    public void setWx_string(String wx_string) {
        this.wx_string = wx_string;
    }

    public String getSky_condition() {
        return sky_condition;
    }

    public void setSky_condition(String sky_condition) {
        this.sky_condition = sky_condition;
    }

    
}
