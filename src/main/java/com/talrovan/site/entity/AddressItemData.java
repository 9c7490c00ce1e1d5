/*
 * One contact with a name, phone, title, address, and small and large photo addresses, read
 * through getters only. Serializable, so it can travel in an Intent or Bundle.
 */
package com.talrovan.site.entity;

import java.io.Serializable;

/**
 * 联系人
 */
public class AddressItemData implements Serializable {

    private String name;
    private String tel;
    private String title;
    private String addr;
    private String smallpic;
    private String bigpic;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
    }

    public String getAddr() {
        return addr;
    }

    public String getSmallpic() {
        return smallpic;
    }

    public String getBigpic() {
        return bigpic;
    }
}
