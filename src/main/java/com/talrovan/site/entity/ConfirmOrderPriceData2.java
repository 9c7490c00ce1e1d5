/*
 * A discount for buying for several projects; both the discount and the project count stay as
 * text.
 */
package com.talrovan.site.entity;

/**
 * 多项目折扣
 */
public class ConfirmOrderPriceData2 {

    private String discount;
    private String prjnum;

    public String getDiscount() {
        return discount;
    }

    public String getPrjnum() {
        return prjnum;
    }
}
