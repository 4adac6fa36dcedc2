/*
 * One work order with a job number plus billing customer, location, orderer, PO and email, all
 * strings. These mirror fields of JobDetails and CustomerDetails, but no code here copies values
 * between them.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

public class workordersItem {

    @SerializedName("wn")
    public String job_number;

    @SerializedName("wc")
    public  String bill_customer;

    @SerializedName("wl")
    public String location;

    @SerializedName("wo")
    public String ordered_by;

    @SerializedName("wp")
    public String cust_PO;

    @SerializedName("we")
    public String cust_email;



}
