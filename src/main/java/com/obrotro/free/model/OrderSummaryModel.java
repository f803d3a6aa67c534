package com.obrotro.free.model;

/** An order as read from the order_summary table. */
public class OrderSummaryModel {
    public int orderNumber;
    public String plans;
    public String plan_type;
    public String paymentType;
    public String paymentSatus;
    public String orderStatus;
    public double orderValue;
}
