/*
 * Wrapper for the selectable material options, read from the JSON key SMI and starting as an empty
 * list.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class selectMaterialsFromJson {


    @SerializedName("SMI")
    public ArrayList<SelectMaterialItems> SelectMaterialItems =new ArrayList<SelectMaterialItems>();

}
