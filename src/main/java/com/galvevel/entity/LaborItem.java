/*
 * One labor row holding classification, name, hours, rate, total and a row id; laborTotal is a
 * stored value, not computed here from hours and rate.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

public class LaborItem {

    @SerializedName("lC")
    public String laborClassification;



    @SerializedName("lN")
    public String laborName;

    /**
     * A primitive int, so it reads 0 when unset and cannot hold fractional hours.
     */
    @SerializedName("lH")
    public int laborHour;

    @SerializedName("lR")
    public double laborRate;

    @SerializedName("lT")
    public double laborTotal;

    @SerializedName("lRid")
    public String RowId;





}
