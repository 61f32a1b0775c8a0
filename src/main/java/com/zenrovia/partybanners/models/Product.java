/*
 * Firestore-mapped catalogue entry that pairs a Banner design with its listing data. The id is the
 * document key, which the test helper storedProduct sets after mapping. Screens pass products to
 * each other as Gson JSON in the PRODUCT intent extra. Gson reads and writes private fields
 * directly, so fields without setters, such as the two counters, still make that trip.
 */
package com.zenrovia.partybanners.models;

import com.google.firebase.firestore.IgnoreExtraProperties;

/**
 * A banner design as the store keeps it under banner_products. A null skuId means a free product;
 * totalViews and totalPrints are counters the store increments, and Home lists products by
 * displayRank, highest first.
 */
@IgnoreExtraProperties
public class Product {
    /**
     * Filled in by the caller after mapping, as storedProduct does, so a freshly mapped product
     * may still have a null id.
     */
    private String id;
    private String name;
    private Banner banner;
    private int drawableResourceId;
    private String status;
    private String productImageUrl;
    private String skuId;
    /**
     * Has a getter but no setter, like totalPrints; the tests check both counters by reading the
     * stored document rather than this object.
     */
    private long totalViews;
    private long totalPrints;
    private long displayRank;

    public Product() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public void setDrawableResourceId(int drawableResourceId) {
        this.drawableResourceId = drawableResourceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public long getTotalViews() {
        return totalViews;
    }

    public long getTotalPrints() {
        return totalPrints;
    }

    public long getDisplayRank() {
        return displayRank;
    }

    public void setDisplayRank(long displayRank) {
        this.displayRank = displayRank;
    }
}
