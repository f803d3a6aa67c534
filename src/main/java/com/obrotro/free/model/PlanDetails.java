package com.obrotro.free.model;

/** A plan (package) row; prices are kept as text with two decimals, checked is the user's tick. */
public class PlanDetails {
    public int plan_id;
    public String plan_type;
    public String plan_price;
    public String plan_office_price;
    public String plan_description;
    public boolean checked;
    public int languages;
}
