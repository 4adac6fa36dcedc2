/*
 * A selectable material option with an id, a description and a unit value, keyed iD, sMS and sMU.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

public class SelectMaterialItems
{

    @SerializedName("iD")
    public String MaterialId;


    @SerializedName("sMS")
    public String MaterialSold;


    @SerializedName("sMU")
    public Double MaterialUnit;

}
