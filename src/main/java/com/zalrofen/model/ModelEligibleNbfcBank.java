/*
 * Holds one NBFC bank entry for a lead and product in eight String fields. They are filled
 * together by the constructor and individually by the setters. Values are stored and returned
 * unchanged with no validation, so null or empty strings pass straight through.
 */
package com.zalrofen.model;

public class ModelEligibleNbfcBank {
    private String bank_id;
    private String bank_name;
    private String lead_id, product_id, bank_api_msg, type, apply_status, reason;

    /**
     * Declaring this constructor removes the implicit no-argument one, so callers must pass all
     * eight strings. Reason is the last parameter here but the third in ModelEligibleBank, so
     * passing arguments in one class's order to the other puts every value from the third position
     * onward into the wrong field.
     */
    public ModelEligibleNbfcBank(String bank_id, String bank_name, String lead_id, String product_id, String bank_api_msg, String type, String apply_status, String reason) {
        this.bank_id = bank_id;
        this.bank_name = bank_name;
        this.lead_id = lead_id;
        this.product_id = product_id;
        this.bank_api_msg = bank_api_msg;
        this.type = type;
        this.apply_status = apply_status;
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getLead_id() {
        return lead_id;
    }

    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getBank_api_msg() {
        return bank_api_msg;
    }

    public void setBank_api_msg(String bank_api_msg) {
        this.bank_api_msg = bank_api_msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getApply_status() {
        return apply_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
    }
}
