/*
 * Holds one selectable material entry with its name, id and unit, a selection flag, and a quantity
 * and amount that can be set after construction.
 */
package com.ZenraNo.DailyServiceReport;

public class rowItemForMaterial_dilog{
	
	
	public String material;
	public String materialId;
	public double materialAmount;
	public double materialQty;
	public double materialUnit;
	/**
	 * A boxed Boolean, so it may be null, and testing a null value directly in a condition throws
	 * NullPointerException.
	 */
	public Boolean isSelected;

	/**
	 * Sets only name, id, unit and selection; materialQty and materialAmount keep their default
	 * 0.0 until their setters run.
	 */
	public rowItemForMaterial_dilog(String material1,String materialId1
			,double materialUnit1,Boolean isSelected1) 
	{
		material = material1;
		materialId = materialId1;
		materialUnit = materialUnit1;	
		isSelected = isSelected1;
	}

	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}


	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public double getMaterialUnit() {
		return materialUnit;
	}

	public void setMaterialUnit(double materialUnit) {
		this.materialUnit = materialUnit;
	}
	
	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public double getMaterialAmount() {
		return materialAmount;
	}

	public void setMaterialAmount(double materialAmount) {
		this.materialAmount = materialAmount;
	}
	public double getMaterialQty() {
		return materialQty;
	}

	public void setMaterialQty(double materialQty) {
		this.materialQty = materialQty;
	}	

}
