/*
 * Read-only holder of one account detail row (paysource, inserttime, status and payprice), all
 * strings with getters only, so no value is parsed or checked here.
 */
package com.talrovan.site.entity;

/**
 * 账户明细
 */
public class MyCountDetailData {

    private String paysource;
    private String inserttime;
    private String status;
    private String payprice;

    public String getPaysource() {
        return paysource;
    }

    public String getInserttime() {
        return inserttime;
    }

    public String getStatus() {
        return status;
    }

    public String getPayprice() {
        return payprice;
    }
}
