/*
 * Shared string constants for broadcast intent actions and for the extra keys that carry values
 * with them. They cover power, speed and cadence, heart rate, weight, calibration and weather
 * data, plus bounds for circumference. Sender and receiver must use the same constant, because an
 * intent filter matches an action string only when it is exactly equal.
 */
package com.pelrorex.wellness.groupmonitoringDB;

public class AntIntents {

	///////////////////////////////////////////////
	// intents to/from PW service
	public static final String ANT_BS_MESSAGE_ACTION = "com.pelrorex.wellness.ant.BS";
	/**
	 * These actions share one prefix and differ only in the last segment, so each suffix must stay
	 * unique.
	 */
	public static final String ANT_PW_MESSAGE_ACTION = "com.pelrorex.wellness.ant.PW";
	public static final String ANT_BC_MESSAGE_ACTION = "com.pelrorex.wellness.ant.BC";
	public static final String ANT_SDM_MESSAGE_ACTION = "com.pelrorex.wellness.ant.SDM";
	public static final String ANT_CBSC_MESSAGE_ACTION = "com.pelrorex.wellness.ant.CBSC";

	/**
	 * Extra keys like this one name a value inside an intent rather than an action, so they carry
	 * no package prefix.
	 */
	public static final String CHANNEL = "CHANNEL";
	
	public static final String ANT_PW_METRICS_MESSAGE_ACTION = "com.pelrorex.wellness.ant.PW_METRICS";

	public static final String ANT_WEIGHT_MESSAGE_ACTION = "com.pelrorex.wellness.ant.WEIGHT";

	public static final String CALLBACK_NOTIFY_ANT_STATE_CHANGED_ACTION = "com.pelrorex.wellness.ant.CALLBACK_NOTIFY_ANT_STATE_CHANGED_ACTION";
	public static final String CALLBACK_NOTIFY_ANT_CHANNEL_STATE_CHANGED_ACTION = "com.pelrorex.wellness.ant.CALLBACK_NOTIFY_ANT_CHANNEL_STATE_CHANGED_ACTION";
	public static final String CALLBACK_NOTIFY_ANT_CHANNEL_DATA_CHANGED_ACTION = "com.pelrorex.wellness.ant.CALLBACK_NOTIFY_ANT_CHANNEL_DATA_CHANGED_ACTION";
	public static final String CALLBACK_ERROR_ACTION = "com.pelrorex.wellness.ant.CALLBACK_ERROR_ACTION";
	public static final String CALLBACK_ACCESSORY_DISCONNECTED_ACTION = "com.pelrorex.wellness.ant.CALLBACK_ACCESSORY_DISCONNECTED_ACTION";

	// set PW Serial intent
	public static final String PW_SETSERIAL_ACTION = "com.pelrorex.wellness.ant.PW_SETSERIAL";

	/**
	 * MIN_CIRCUMFERENCE must stay below MAX_CIRCUMFERENCE, or no value lies between the two
	 * bounds.
	 */
	public static final short MAX_CIRCUMFERENCE = 400;
	public static final short MIN_CIRCUMFERENCE = 200;

	///////////////////////////////////////////////
	// results from PW service
	public static final String RESULT = "RESULT";

	///////////////////////////////////////////////
	// heart rate device data 
	public static final String HRM = "HRM_BT";

	// received from HRM
	public static final String HRM_ANT_RX_MESSAGE_ACTION = "com.pelrorex.wellness.HRM.ANT";

	/**
	 * Receivers look these extras up by the stored string, so renaming a field is harmless but
	 * changing its value breaks readers that use the old text.
	 */
	public static final String PWR = "PWR";
	public static final String SPEED= "SPEED";
	public static final String CADENCE= "CADENCE";

	public static final String WEIGHT = "WEIGHT";
	
	public static final String OFFSET = "OFFSET";
	/**
	 * The key string is DEVNMB, not the field name, so any reader that does not use this constant
	 * must use that exact text.
	 */
	public static final String DEVNUMBER = "DEVNMB";

	// calibration
    public static final String PW_CALIBRATION_OFFSET_ACTION = "com.pelrorex.wellness.ant.PW_CALIBRATION_OFFSET";
    public static final String ANT_PW_CALIBRATION_ACTION = "com.pelrorex.wellness.ant.PW_CALIBRATION";
    public static final String PW_CALIBRATION_SAVESLOPE_ACTION = "com.pelrorex.wellness.ant.PW_CALIBRATION_SAVESLOPE";
	
	/**
	 * More extra keys; like the others, each must differ from every other key placed in the same
	 * intent, or one value overwrites another.
	 */
	public static final String IFACTOR = "IFACTOR";
	public static final String TSS = "TSS";
	public static final String NPOWER = "NPOWER";
	public static final String PFTP = "PFTP";	
	
	///////////////////////////////////////////
	// weather stick channel intents
	public static final String WEATHER_MESSAGE = "com.dsi.ant.intent.WEATHER_MESSAGE";
	
	/**
	 * These weather actions use a different prefix from the ones above, so a filter written for
	 * that prefix will not match them.
	 */
	public static final String HUMIDITY_RX_MESSAGE_ACTION = "com.dsi.ant.intent.action.HUMIDITY_RX_MESSAGE_ACTION";
	public static final String TEMPERATURE_RX_MESSAGE_ACTION = "com.dsi.ant.intent.action.TEMPERATURE_RX_MESSAGE_ACTION";
	public static final String PRESSURE_RX_MESSAGE_ACTION = "com.dsi.ant.intent.action.PRESSURE_RX_MESSAGE_ACTION";
	
		
}
