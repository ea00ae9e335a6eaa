/*
 * Mutable holder for one user's email, first and last name, picture URL and pmi, each filled
 * through its setter; nothing is checked or derived.
 */
package com.chinamobile.ysx;

/**
 * A user the signed-in account may schedule meetings for (YSXAccountService.getCanScheduleForUsersList).
 */
public class YSXAlternativehost {
    private String email;
    private String firstName;
    private String lastName;
    private String picUrl;
    /**
     * Starts at 0 and stays 0 until setPmi runs; the string fields likewise stay null until they
     * are set.
     */
    private long pmi;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getPmi() {
        return pmi;
    }

    public void setPmi(long pmi) {
        this.pmi = pmi;
    }
}
