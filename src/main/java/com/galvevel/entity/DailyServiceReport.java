/*
 * Root object of a daily service report, nesting job, customer, labor, material, travel and both
 * signature sections under short JSON keys. Each nested section is created along with the report,
 * so code can fill in a new instance's fields without null checks.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DailyServiceReport {

    @SerializedName("sD")
    public Date serviceDate;

    /**
     * These path strings are separate from the fileName fields in the nested signature objects,
     * and nothing here keeps the two in step.
     */
    @SerializedName("fCoS")
    public String filePathControllersSign;

    @SerializedName("fCuS")
    public String filePathCustomerSign;

    @SerializedName("jD")
    public JobDetails objJobDetails = new JobDetails();

    @SerializedName("cD")
    public CustomerDetails objCustomerDetails= new CustomerDetails();

    @SerializedName("lD")
    public LaborDetails objLaborDetails= new LaborDetails();

    @SerializedName("mD")
    public MaterialDetails objMaterialDetails = new MaterialDetails();

    @SerializedName("tD")
    public TravelDetails objTravelDetails= new TravelDetails();

    @SerializedName("cuS")
    public CustomerSignature customerSignature = new CustomerSignature();

    @SerializedName("coS")
    public ControllerSignature controllerSignature = new ControllerSignature();


}
