package purchaseflow;

import com.bravivio.androidsdk.JGGSDK;
import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.PurchaseResult;

/**
 * Success callback given to makeCredit for the non-managed test purchase of menu item 13.
 */
public class CreditSuccessListener implements ResultListener<PurchaseResult> {
    public final JGGSDK.FloatMenuActionListener sdk;

    public CreditSuccessListener(JGGSDK.FloatMenuActionListener sdk) {
        this.sdk = sdk;
    }

    /*The callback function will be executed when the credit purchase is completed. */
    @Override
    public void callback(PurchaseResult result) {
    }
}
