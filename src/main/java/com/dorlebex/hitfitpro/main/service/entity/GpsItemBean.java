/*
 * Holds one GPS sample: longitude and latitude as doubles, and altitude and the GPS-reported speed
 * as ints. It has plain getters and setters and is Serializable, so it can travel inside an
 * IWGpsBean list.
 */
package com.dorlebex.hitfitpro.main.service.entity;

import java.io.Serializable;

public class GpsItemBean implements Serializable {
	private  double  longitude; //经度
	private  double  latitude; //纬度

	private  int altitude;  //高度
	private  int   gps_speed;   //GPS 返回的速度

	public int getAltitude() {
		return altitude;
	}

	public int getGps_speed() {
		return gps_speed;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}

	public void setGps_speed(int gps_speed) {
		this.gps_speed = gps_speed;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
