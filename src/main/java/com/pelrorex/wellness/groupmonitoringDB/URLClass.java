/*
 * Gathers the web addresses this package uses as package-private static constants, so its other
 * classes read them directly without creating an instance.
 */
package com.pelrorex.wellness.groupmonitoringDB;

public class URLClass {
	
	static final String loginURL = "https://www.hrcloud.example/user/authenticate.json";
	static final String createtelemetryURL = "https://www.hrcloud.example/user/createtelemetry.json";
	
	/**
	 * The social, share and group-fitness signup addresses use plain HTTP; the others use HTTPS.
	 */
	static final String socialURL = "http://www.hrcloud.example/";
	static final String shareURL = "http://www.hrcloud.example/share/activity/";
	static final String AnalysisURL = "https://www.hrcloud.example/activity/";
	/**
	 * Holds the same address as realtimeURL below, so both names reach one endpoint.
	 */
	static final String endtelemetryURL = "https://www.hrcloud.example/user/realtime";
	static final String realtimeURL = "https://www.hrcloud.example/user/realtime";
	static final String logsURL = "https://www.hrcloud.example/restapi/activities/upload.json";
	static final String signupURL = "https://www.hrcloud.example/signup";
	static final String signup_groupfitnessURL = "http://store.hrcloud.example/group-fitness-basic/";
	static final String searchActivitiesURL = "https://www.hrcloud.example/restapi/activities.json";
	static final String buy_premium_app = "https://play.google.com/store/apps/details?id=com.pelrorex.wellness.groupmonitoringPlus";
	
	

}
