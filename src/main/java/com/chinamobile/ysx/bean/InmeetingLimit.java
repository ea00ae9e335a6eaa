/*
 * Pairs an int code with a boolean data flag; both fields are package-private and default to 0 and
 * false.
 */
package com.chinamobile.ysx.bean;

public class InmeetingLimit {
    int Code;
    boolean Data;

    public void setCode(int Code) {
         this.Code = Code;
     }

    public void setData(boolean Data) {
        this.Data = Data;
    }

    public int getCode() {
        return Code;
    }

    public boolean isData() {
        return Data;
    }
}
