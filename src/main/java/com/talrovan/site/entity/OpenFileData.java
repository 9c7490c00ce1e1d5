/*
 * Mutable pair of fileid and fileurl strings with getters and setters; neither value is checked or
 * converted on the way in or out.
 */
package com.talrovan.site.entity;

/**
 * 已下载文件：网址与本地路径
 */
public class OpenFileData {

    private String fileid;
    private String fileurl;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
}
