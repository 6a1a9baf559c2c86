package com.bravivio.androidsdk.dataclasses;

/**
 * A transaction's status as the backend knows it.
 */
public class TransactionStatus {
    public String transactionId;
    public String status;
}
