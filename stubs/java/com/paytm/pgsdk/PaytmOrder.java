/*
 * Stand-in for the payment gateway SDK's order (the real SDK is not served by any package
 * registry): holds the order's request parameters.
 */
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {

    Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }
}
