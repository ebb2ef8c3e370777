/*
 * Holds one bank entry for a lead and product as eight String fields. All eight are set together
 * by the constructor and can be changed one at a time through the setters. No value is checked or
 * converted, so any argument, null included, is stored and returned exactly as given.
 */
package com.zalrofen.model;

public class ModelEligibleBank {

    private String bank_id;
    private String bank_name;
    private String reason, lead_id, product_id, bank_api_msg, type, apply_status;


    /**
     * This is the only constructor, and declaring it removes Java's implicit no-argument one, so
     * every instance needs all eight values up front. Arguments are positional, and reason comes
     * third here, whereas ModelEligibleNbfcBank takes it last.
     */
    public ModelEligibleBank(String bank_id, String bank_name, String reason, String lead_id, String product_id, String bank_api_msg, String type, String apply_status) {
        this.bank_id = bank_id;
        this.bank_name = bank_name;
        this.reason = reason;
        this.lead_id = lead_id;
        this.product_id = product_id;
        this.bank_api_msg = bank_api_msg;
        this.type = type;
        this.apply_status=apply_status;
    }

    public String getApply_status() {
        return apply_status;
    }

    public void setApply_status(String apply_status) {
        this.apply_status = apply_status;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
