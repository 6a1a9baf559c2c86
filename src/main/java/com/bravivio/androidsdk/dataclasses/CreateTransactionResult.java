package com.bravivio.androidsdk.dataclasses;

/**
 * A transaction just created; status "Rewarded" means a reward pays for it.
 */
public class CreateTransactionResult {
    public String transactionId;
    public String status;

    public String debugString() {
        return "CreateTransactionResult{transactionId=" + transactionId + ", status=" + status + "}";
    }
}
