/*
 * Wrapper whose list of classification and rate pairs is read from the JSON key LCL and starts
 * empty.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class selectLaborClassificationFromJson {

    @SerializedName("LCL")
    public ArrayList<LoborNameItems> LaborClassificationList =new ArrayList<LoborNameItems>();

}
