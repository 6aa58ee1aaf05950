/*
 * Carries a batch of GPS samples together with a time split into year, month, day, hour and
 * minute, plus freq, num, cmd, ctrl and index values that the class itself does not interpret. The
 * fields are public and also have getters and setters. Serializing the bean also serializes its
 * list of GpsItemBean, which is Serializable.
 */
package com.dorlebex.hitfitpro.main.service.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IWGpsBean implements Serializable {
	public  int   year  ;
	public  int   month	;
	public  int   day	;
	public  int   hour		;
	public  int	min		;
	public  int   freq	;
	public  int   num		;
	public  String  cmd  	;

	public  int   ctrl  ;
	public  int   index	;


	/**
	 * Starts as an empty list, not null. The getter returns this live list, so callers that change
	 * it change the bean, and the setter can replace it with any list, including null.
	 */
	public List<GpsItemBean> mGnssMinDataList = new ArrayList<GpsItemBean>();

	public String getCmd() {
		return cmd;
	}

	public int getCtrl() {
		return ctrl;
	}

	public int getDay() {
		return day;
	}

	public int getFreq() {
		return freq;
	}

	public int getHour() {
		return hour;
	}

	public int getIndex() {
		return index;
	}

	public int getMin() {
		return min;
	}

	public int getMonth() {
		return month;
	}

	public int getNum() {
		return num;
	}

	public int getYear() {
		return year;
	}

	public List<GpsItemBean> getmGnssMinDataList() {
		return mGnssMinDataList;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void setCtrl(int ctrl) {
		this.ctrl = ctrl;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setFreq(int freq) {
		this.freq = freq;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setmGnssMinDataList(List<GpsItemBean> mGnssMinDataList) {
		this.mGnssMinDataList = mGnssMinDataList;
	}

}
