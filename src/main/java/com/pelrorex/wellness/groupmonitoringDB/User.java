/*
 * Bare data holder: a name and four package-private int fields.
 */
package com.pelrorex.wellness.groupmonitoringDB;

public class User {
	String name;
	int hrvalue;
	int devnumber;
	int maxhr;
	int age;
	}
