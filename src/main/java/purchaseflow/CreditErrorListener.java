package purchaseflow;

import com.bravivio.androidsdk.JGGSDK;
import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.networking.results.JGGError;

/**
 * Error callback paired with CreditSuccessListener for the non-managed test purchase of menu item
 * 13.
 */
public class CreditErrorListener implements ResultListener<JGGError> {
    public final JGGSDK.FloatMenuActionListener sdk;

    public CreditErrorListener(JGGSDK.FloatMenuActionListener sdk) {
        this.sdk = sdk;
    }

    /*The error callback will be triggered when the purchase credit failed. */
    @Override
    public void callback(JGGError result) {
    }
}
