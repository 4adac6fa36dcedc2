/*
 * Customer fields of a report, each a String that Gson maps to a two-letter JSON key and that
 * stays null until set.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

public class CustomerDetails {

    @SerializedName("cN")
    public String customerName;

    @SerializedName("cL")
    public String customerLocation;

    @SerializedName("cO")
    public String customerOrderedBy;

    @SerializedName("cP")
    public String customerPO;

    @SerializedName("cE")
    public String custEmail;
}
