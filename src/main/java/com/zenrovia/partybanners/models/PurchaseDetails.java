/*
 * Holds the purchase fields the app keeps. Only purchaseTime, productId and firebaseProductId can
 * be read back. BaseActivity.checkIfActiveAndValidPurchasedItem judges a purchase by purchaseTime.
 * The rules test checks that a purchase exactly seven days old is still valid and one a
 * millisecond older is not.
 */
package com.zenrovia.partybanners.models;

/**
 * What the app keeps of a billing purchase: productId is the store SKU and firebaseProductId the
 * product it unlocked.
 */
public class PurchaseDetails {
    private String orderId;
    private String purchaseToken;
    private int purchaseState;
    /**
     * Milliseconds since the epoch, as System.currentTimeMillis gives them, because the validity
     * check subtracts it from the current time.
     */
    private long purchaseTime;
    private String productId;
    private boolean acknowledged;
    /**
     * Links the store SKU in productId to the catalogue product id, for example mermaid_banner_1
     * to mermaid-gold in the purchase test.
     */
    private String firebaseProductId;

    public PurchaseDetails() {
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public String getFirebaseProductId() {
        return firebaseProductId;
    }

    public void setFirebaseProductId(String firebaseProductId) {
        this.firebaseProductId = firebaseProductId;
    }
}
