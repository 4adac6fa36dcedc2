/*
 * Wraps the labor rows of a report in one list under key LIM, which starts empty rather than null.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LaborDetails {


    @SerializedName("LIM")
    public List<LaborItem> laborArrayList=new ArrayList<LaborItem>();


}
