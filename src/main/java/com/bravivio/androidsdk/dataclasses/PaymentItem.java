/*
 * Holds one product's id, name, price, quantity, image URL and description, all set by the
 * constructor; GameActivity adds one to its PurchaseRequest's products.
 */
package com.bravivio.androidsdk.dataclasses;

/**
 * One product of a purchase request.
 */
public class PaymentItem {
    public String id;
    public String name;
    public double price;
    public int quantity;
    public String imageUrl;
    public String description;

    public PaymentItem(String id, String name, double price, int quantity, String imageUrl, String description) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.imageUrl = imageUrl;
        this.description = description;
    }
}
