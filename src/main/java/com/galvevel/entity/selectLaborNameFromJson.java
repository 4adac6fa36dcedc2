/*
 * Wrapper holding a plain list of name strings under the JSON key NL.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class selectLaborNameFromJson {

    @SerializedName("NL")
    public ArrayList<String> NameList =new ArrayList<String>();

}
