/*
 * Wraps a list of work orders under the JSON key wol; the list starts empty.
 */
package com.galvevel.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class jobList{

    @SerializedName("wol")
    public ArrayList<workordersItem> workorderslist =new ArrayList<workordersItem>();

}
