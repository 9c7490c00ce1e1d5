/*
 * One contact group: a name, a member count kept as text, and its contacts. All three fields have
 * setters, so a group can be built in code.
 */
package com.talrovan.site.entity;

import java.util.List;

/**
 * 通讯录分组
 */
public class AddressData {

    private String name;
    private String sum;
    private List<AddressItemData> addressItemDatas;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    /**
     * Returned as held, not copied, so changes to this list change the group.
     */
    public List<AddressItemData> getAddressItemDatas() {
        return addressItemDatas;
    }

    public void setAddressItemDatas(List<AddressItemData> addressItemDatas) {
        this.addressItemDatas = addressItemDatas;
    }
}
