/*
 * Pairs a small image name with a big image name for the configurator. Both fields are public, so
 * callers can change them directly as well as through the setters.
 */
package com.solderel.sits.models;

public class ConfiguratorImgPairM {

    public String smallImgName;
    public String bigImgName;

    /**
     * The only constructor, so both names are supplied up front; neither is checked for null.
     */
    public ConfiguratorImgPairM(String smallImgName, String bigImgName) {
        super();
        this.smallImgName = smallImgName;
        this.bigImgName = bigImgName;
    }


    public String getSmallImgName() {
        return smallImgName;
    }

    public void setSmallImgName(String smallImgName) {
        this.smallImgName = smallImgName;
    }

    public String getBigImgName() {
        return bigImgName;
    }

    public void setBigImgName(String bigImgName) {
        this.bigImgName = bigImgName;
    }

}
