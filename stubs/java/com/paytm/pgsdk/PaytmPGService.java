/*
 * Stand-in for the payment gateway SDK's service (the real SDK is not served by any package
 * registry and needs the live gateway). This billing stand-in always answers UNPAID: starting a
 * transaction delivers a failed transaction (STATUS "TXN_FAILURE") for the given order and amount
 * to the callback on the main thread, after startPaymentTransaction has returned, as the SDK's
 * payment screen would on closing. It has no way to answer paid.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private static PaytmPGService service;
    private PaytmOrder order;

    public static synchronized PaytmPGService getProductionService() {
        if (service == null) {
            service = new PaytmPGService();
        }
        return service;
    }

    /** The second argument (the SDK's client certificate) is ignored. */
    public synchronized void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                                     final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        response.putString("ORDERID", order.requestParamMap.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.requestParamMap.get("TXN_AMOUNT"));
        response.putString("TXNID", "0" + System.currentTimeMillis());
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "Transaction failed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
