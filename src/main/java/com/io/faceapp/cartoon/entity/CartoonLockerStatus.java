/*
 * Groups three string values, num, configNum and numCode, with plain getters and setters. No
 * defaults, parsing or comparison between them happens here, so unset values stay null.
 */
package com.io.faceapp.cartoon.entity;

public class CartoonLockerStatus {
    public String num;
    public String configNum;
    public String numCode;

    public String getConfigNum() {
        return configNum;
    }

    public String getNum() {
        return num;
    }

    public String getNumCode() {
        return numCode;
    }

    public void setConfigNum(String configNum) {
        this.configNum = configNum;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setNumCode(String numCode) {
        this.numCode = numCode;
    }
}
