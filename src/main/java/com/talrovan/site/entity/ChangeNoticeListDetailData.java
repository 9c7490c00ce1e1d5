/*
 * One rectification item: a name, a qualification flag kept as text, and photo lists from before
 * and after rectification, each in a small and a full-size form. Serializable, so it can travel in
 * an Intent. The lists are stored and returned by reference.
 */
package com.talrovan.site.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 整改项：整改前、整改后照片
 */
public class ChangeNoticeListDetailData implements Serializable {

    private String name;
    private String isqual;
    /**
     * The small and full-size lists are set separately, so nothing here keeps them the same length
     * or order.
     */
    private List<String> smallpic;
    private List<String> pic;
    private List<String> smallreply;
    private List<String> reply;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsqual() {
        return isqual;
    }

    public void setIsqual(String isqual) {
        this.isqual = isqual;
    }

    public List<String> getSmallpic() {
        return smallpic;
    }

    public void setSmallpic(List<String> smallpic) {
        this.smallpic = smallpic;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public List<String> getSmallreply() {
        return smallreply;
    }

    public void setSmallreply(List<String> smallreply) {
        this.smallreply = smallreply;
    }

    public List<String> getReply() {
        return reply;
    }

    public void setReply(List<String> reply) {
        this.reply = reply;
    }
}
