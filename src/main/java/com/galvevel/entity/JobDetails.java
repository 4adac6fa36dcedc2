/*
 * Job number, date and description of a report, serialized under the keys jNo, jDate and jDes.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class JobDetails {
    @SerializedName("jNo")
    public String jobNumber;
    @SerializedName("jDate")
    public Date jobDate;
    @SerializedName("jDes")
    public String jobDescription;
}
