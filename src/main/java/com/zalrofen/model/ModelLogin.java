/*
 * Holds a sign-in style answer as eight text fields, each with a plain getter and setter. Nothing
 * is checked, trimmed or converted: a field stays null until its setter runs, and its getter
 * returns exactly the last value stored.
 */
package com.zalrofen.model;

/**
 * Sign-in answer, also the answer of several write endpoints (saveLeadData, applyNbfcBanks,
 * applySactionBanks). "meassage" keeps the response spelling that callers read with getMeassage.
 */
public class ModelLogin {

    /**
     * Status is kept as text, not a boolean or number, so a reader has to compare it as a string.
     */
    private String status;
    /**
     * The field, getMeassage and setMeassage share one spelling; renaming the getter alone breaks
     * every caller that reads the message through it.
     */
    private String meassage;
    private String user_id;
    private String dsa_id;
    private String user_type;
    private String logo;
    private String username;
    private String website_name;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMeassage() {
        return meassage;
    }

    public void setMeassage(String meassage) {
        this.meassage = meassage;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDsa_id() {
        return dsa_id;
    }

    public void setDsa_id(String dsa_id) {
        this.dsa_id = dsa_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWebsite_name() {
        return website_name;
    }

    public void setWebsite_name(String website_name) {
        this.website_name = website_name;
    }
}
