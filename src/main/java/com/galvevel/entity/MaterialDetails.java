/*
 * Holds the material rows of a report in a list under key MIL that starts empty.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MaterialDetails {


    @SerializedName("MIL")
    public List<MaterialItems> materialItemList=new ArrayList<MaterialItems>();
}
