/*
 * A classification and rate pair, with the rate kept as text rather than as a number.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

public class LoborNameItems {

    @SerializedName("lC")
    public String Classification;

    @SerializedName("lR")
    public String Rate;

}
