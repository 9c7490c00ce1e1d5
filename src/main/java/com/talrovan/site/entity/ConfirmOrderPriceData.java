/*
 * One VIP price option: a name and its price, kept as text.
 */
package com.talrovan.site.entity;

/**
 * VIP价格
 */
public class ConfirmOrderPriceData {

    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
