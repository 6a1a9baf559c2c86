package com.bravivio.androidsdk.dataclasses;

/**
 * The purchase page's answer: the transaction and its status.
 */
public class PurchaseResult {
    public String transactionId;
    public String status;
}
