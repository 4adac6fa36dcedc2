/*
 * Holds one labor line: the row id, worker name, classification, whole hours, rate and total, as
 * public fields with matching getters and setters.
 */
package com.ZenraNo.DailyServiceReport;

public class rowItemForLabor {
	
	public String rowId;
	public String laborName;
	public String laborClassification;
	public int  laborHour;
	public double laborRate;
	public double laborTotal;

	/**
	 * Rate and total arrive as boxed Double and are unboxed into primitive fields, so passing null
	 * here throws NullPointerException. The total is stored as given and is never computed from
	 * hours and rate.
	 */
	public rowItemForLabor(String rowId1,String laborName1,String laborClassification1
			,int laborHour1,Double laborRate1,Double laborTotal1) 
	{
		rowId = rowId1;
		laborName = laborName1;
		laborClassification = laborClassification1;
		laborHour = laborHour1;
		laborRate = laborRate1;
		laborTotal = laborTotal1;
	}

	public String getRowId() {
		return rowId;
	}


	public void setRowId(String rowId) {
		this.rowId = rowId;
	}


	public String getLaborName() {
		return laborName;
	}


	public void setLaborName(String laborName) {
		this.laborName = laborName;
	}


	public String getLaborClassification() {
		return laborClassification;
	}


	public void setLaborClassification(String laborClassification) {
		this.laborClassification = laborClassification;
	}


	public int getLaborHour() {
		return laborHour;
	}


	public void setLaborHour(int laborHour) {
		this.laborHour = laborHour;
	}


	public double getLaborRate() {
		return laborRate;
	}


	/**
	 * Takes an int, which is widened to double when stored, so a fractional rate can only be set
	 * through the constructor or the public field.
	 */
	public void setLaborRate(int laborRate) {
		this.laborRate = laborRate;
	}


	public double getLaborTotal() {
		return laborTotal;
	}


	/**
	 * Also takes an int, so a total such as 37.5 cannot be set this way.
	 */
	public void setLaborTotal(int laborTotal) {
		this.laborTotal = laborTotal;
	}
	

}
