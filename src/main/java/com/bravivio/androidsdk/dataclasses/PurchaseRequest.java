package com.bravivio.androidsdk.dataclasses;

import java.util.ArrayList;
import java.util.List;

/**
 * What a game buys: its products, and the game server's URL that the backend calls when paid.
 */
public class PurchaseRequest {
    public String callbackUrl;
    public List<PaymentItem> products = new ArrayList<>();
}
