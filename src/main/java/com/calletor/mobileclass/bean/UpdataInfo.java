/*
 * Holds the latest version string and package address read from the update file; Xmlupdate fills
 * it through the setters.
 */
package com.calletor.mobileclass.bean;

/**
 * 版本更新信息（olversion.xml）：最新版本号和安装包地址
 */
public class UpdataInfo {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
