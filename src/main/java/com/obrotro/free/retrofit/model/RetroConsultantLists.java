/*
 * Gson target for the consultant list response: a status and message plus a list of consultants,
 * each with a nested block of extra details. Fields are matched to JSON keys by name.
 */
package com.obrotro.free.retrofit.model;

import java.util.ArrayList;
import java.util.List;

public class RetroConsultantLists {

    /**
     * Boxed types stay null when the key is missing, so callers must null-check before unboxing.
     */
    public Integer status;
    public String message;
    /**
     * Starts empty, so the list is empty rather than null when the response has no "consultant"
     * key.
     */
    public List<ConsultantList> consultant = new ArrayList<ConsultantList>();

    public class ConsultantList {

        public Integer consultantCode;
        public String consultantName;
        public Integer cityId;
        public Float ratings;
        public Integer experience;
        public Double price;
        public String place;
        public ConsultantExtraDetails consultantExtraDetails;
        public String mobile_no;

    }

    public class ConsultantExtraDetails {

        public String address;
        public String details;
        public Integer waitingtime;
        public Integer verified;
        public Integer certified;
        public String image;

    }

}
