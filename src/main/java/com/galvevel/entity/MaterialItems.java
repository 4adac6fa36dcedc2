/*
 * One material row with a description plus boxed Double quantity, unit and amount, which stay null
 * until set; amount is stored, not derived.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

public class MaterialItems {

    @SerializedName("mS")
    public String materialSold;

    @SerializedName("mQ")
    public Double materialQty;

    @SerializedName("mU")
    public Double materialUnit;

    @SerializedName("mA")
    public Double materialAmount;


}
