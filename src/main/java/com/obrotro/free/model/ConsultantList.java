package com.obrotro.free.model;

/** A consultant as read from the consultants table. */
public class ConsultantList {
    public int id;
    public String name;
    public String place;
    public String image;
    public String details;
    public String exp;
    public String price;
    public float ratings;
}
