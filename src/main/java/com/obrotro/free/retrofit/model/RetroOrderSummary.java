/*
 * Gson target for the order summary response: a status, a message and a list of orders keyed
 * exactly by these field names.
 */
package com.obrotro.free.retrofit.model;

import java.util.ArrayList;
import java.util.List;

public class RetroOrderSummary {

    public Integer status;
    public String message;
    public List<Order> orders = new ArrayList<Order>();

    public class Order {

        public Integer OrderNumber;
        public String plans;
        public Double orderValue;
        public String orderStatus;
        public String paymentSatus;
        public String paymentType;
        public String plan_type;

    }
}
