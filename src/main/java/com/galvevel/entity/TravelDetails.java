/*
 * Travel charges for a report: rental amount, rate, total and info, plus miles, mileage rate,
 * total and hours. The totals are stored fields, not computed here.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

public class TravelDetails {

    @SerializedName("tR")
    public Double travelRental;

    @SerializedName("tRT")
    public Double travelRentalTotal;

    @SerializedName("tRR")
    public Double travelRentalRate;

    @SerializedName("tRI")
    public String travelRentalInfo;

    @SerializedName("tM")
    public Double travelMiles;

    @SerializedName("tMR")
    public Double travelMilesRate;

    @SerializedName("tMT")
    public Double  travelMileageTotal;

    @SerializedName("tMH")
    public Integer travelMileageHours;

    /**
     * A primitive boolean, so it reads false when unset, unlike the boxed numbers above, which
     * stay null.
     */
    @SerializedName("tMO")
    public boolean travelMileageOffshore;


}
