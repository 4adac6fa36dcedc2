/*
 * Holds one material line: the row id, quantity, item sold, price, unit and amount. Every numeric
 * field is a boxed Double, so any of them can be null.
 */
package com.ZenraNo.DailyServiceReport;

public class rowItemForMaterial {

	public String rowId;
	public Double materialQty;
	public String materialSold;
	public Double materialPrice;
	public Double materialUnit;	
	public Double materialAmount;


	/**
	 * Amount comes before unit in the argument list, which is the reverse of the field order.
	 * Callers pass (rowId, qty, sold, price, amount, unit), and swapping the last two silently
	 * mixes up the values.
	 */
	public rowItemForMaterial(String rowId1,Double materialQty1,String materialSold1
			,Double materialPrice1,Double materialAmount1, Double materialUnit1) 
	{
		rowId = rowId1;
		materialQty = materialQty1;
		materialSold = materialSold1;
		materialPrice = materialPrice1;	
		materialUnit = materialUnit1;
		materialAmount = materialAmount1;
	}

	public String getRowId() {
		return rowId;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	/**
	 * Returns the boxed value as stored; unboxing a null result in arithmetic throws
	 * NullPointerException.
	 */
	public Double getMaterialQty() {
		return materialQty;
	}

	public void setMaterialQty(Double materialQty) {
		this.materialQty = materialQty;
	}

	public String getMaterialSold() {
		return materialSold;
	}

	public void setMaterialSold(String materialSold) {
		this.materialSold = materialSold;
	}

	public Double getMaterialPrice() {
		return materialPrice;
	}

	public void setMaterialPrice(Double materialPrice) {
		this.materialPrice = materialPrice;
	}

	public Double getMaterialUnit() {
		return materialUnit;
	}

	public void setMaterialUnit(Double materialUnit) {
		this.materialUnit = materialUnit;
	}
	
	public Double getMaterialAmount() {
		return materialAmount;
	}

	public void setMaterialAmount(Double materialAmount) {
		this.materialAmount = materialAmount;
	}

}
