/*
 * Pairs a file name with an encoded signature string, mapped to the JSON keys fN and b64CoSign.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

public class ControllerSignature {

    @SerializedName("fN")
    public String fileName;

    @SerializedName("b64CoSign")
    public String imageBas64String;
}
