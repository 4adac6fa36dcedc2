/*
 * Same shape as ControllerSignature, but its encoded string uses the JSON key b64CuSign instead of
 * b64CoSign.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

public class CustomerSignature {

    @SerializedName("fN")
    public String fileName;

    @SerializedName("b64CuSign")
    public String imageBas64String;
}
