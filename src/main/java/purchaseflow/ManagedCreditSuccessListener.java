package purchaseflow;

import com.bravivio.androidsdk.JGGSDK;
import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.PurchaseResult;

/**
 * Success callback for the managed test purchase of menu item 14, passed to makeCredit with true.
 */
public class ManagedCreditSuccessListener implements ResultListener<PurchaseResult> {
    public final JGGSDK.FloatMenuActionListener sdk;

    public ManagedCreditSuccessListener(JGGSDK.FloatMenuActionListener sdk) {
        this.sdk = sdk;
    }

    /*The callback function will be executed when the managed credit purchase is completed.*/

    @Override
    public void callback(PurchaseResult result) {
    }
}
