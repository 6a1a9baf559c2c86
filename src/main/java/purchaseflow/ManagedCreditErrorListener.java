package purchaseflow;

import com.bravivio.androidsdk.JGGSDK;
import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.networking.results.JGGError;

/**
 * Error callback paired with ManagedCreditSuccessListener for the managed test purchase of menu
 * item 14.
 */
public class ManagedCreditErrorListener implements ResultListener<JGGError> {
    public final JGGSDK.FloatMenuActionListener sdk;

    public ManagedCreditErrorListener(JGGSDK.FloatMenuActionListener sdk) {
        this.sdk = sdk;
    }

    /*The error callback will be triggered when the managed purchase credit failed.*/
    @Override
    public void callback(JGGError result) {
    }
}
