/*
 * Models a lead list response: status and meassage, a links string, the search fields
 * search_from_date, search_to_date, product_type, lead_statuss and search, a telecaller list and a
 * list of leads. The telecaller and lead rows are non-static inner classes, so each carries a
 * reference to its ModelLeadList and must be created through an instance of it. Apart from the
 * per-row is_checked flag, every value is a String stored and returned unchanged. Both lists stay
 * null until their setters are called.
 */
package com.zalrofen.model;

import java.util.ArrayList;

public class ModelLeadList {
    /**
     * The search fields are plain text with no date or range checks, so a from date later than the
     * to date, or an empty search, is stored as given.
     */
    private String status, meassage, links, search_from_date, search_to_date, product_type, lead_statuss, search;
    /**
     * Both list getters return these same ArrayList instances, so a caller that adds, removes or
     * reorders rows changes this object's contents directly.
     */
    private ArrayList<ModelLeadTelecallerList> telecaller_list;
    private ArrayList<ModelLeadListData> lead_list_data;

    /**
     * Returns null until setTelecaller_list runs, so callers that iterate must handle a missing
     * list separately from an empty one.
     */
    public ArrayList<ModelLeadTelecallerList> getTelecaller_list() {
        return telecaller_list;
    }

    public void setTelecaller_list(ArrayList<ModelLeadTelecallerList> telecaller_list) {
        this.telecaller_list = telecaller_list;
    }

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

    /**
     * links is a single String, so any structure inside it is left for the caller to parse.
     */
    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getSearch_from_date() {
        return search_from_date;
    }

    public void setSearch_from_date(String search_from_date) {
        this.search_from_date = search_from_date;
    }

    public String getSearch_to_date() {
        return search_to_date;
    }

    public void setSearch_to_date(String search_to_date) {
        this.search_to_date = search_to_date;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getLead_statuss() {
        return lead_statuss;
    }

    public void setLead_statuss(String lead_statuss) {
        this.lead_statuss = lead_statuss;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * Returns null until setLead_list_data runs; an empty list and a missing one are different
     * cases for callers that iterate.
     */
    public ArrayList<ModelLeadListData> getLead_list_data() {
        return lead_list_data;
    }

    public void setLead_list_data(ArrayList<ModelLeadListData> lead_list_data) {
        this.lead_list_data = lead_list_data;
    }

    /**
     * Each telecaller row holds a user record as twenty-five String fields. None is parsed, so
     * status, is_verified_email and isVerified are text to compare, not booleans.
     */
    public class ModelLeadTelecallerList {
        /**
         * created_at, updated_at, deleted_at, plan_created_date and plan_renew_date are raw
         * strings, so sorting or comparing them requires parsing first, and an unset deleted_at is
         * returned as null.
         */
        private String id, username, email, password, crm_password, pass, mobile_no, city, plan,
                plan_created_date, plan_renew_date, user_type, remember_token, bank_id, tellecaller_added_by,
                source_page, added_by, lead_assign_date, lead_assign_sequence, created_at,updated_at, deleted_at,status, is_verified_email,isVerified;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getCrm_password() {
            return crm_password;
        }

        public void setCrm_password(String crm_password) {
            this.crm_password = crm_password;
        }

        public String getPass() {
            return pass;
        }

        public void setPass(String pass) {
            this.pass = pass;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public void setMobile_no(String mobile_no) {
            this.mobile_no = mobile_no;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getPlan() {
            return plan;
        }

        public void setPlan(String plan) {
            this.plan = plan;
        }

        public String getPlan_created_date() {
            return plan_created_date;
        }

        public void setPlan_created_date(String plan_created_date) {
            this.plan_created_date = plan_created_date;
        }

        public String getPlan_renew_date() {
            return plan_renew_date;
        }

        public void setPlan_renew_date(String plan_renew_date) {
            this.plan_renew_date = plan_renew_date;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getRemember_token() {
            return remember_token;
        }

        public void setRemember_token(String remember_token) {
            this.remember_token = remember_token;
        }

        public String getBank_id() {
            return bank_id;
        }

        public void setBank_id(String bank_id) {
            this.bank_id = bank_id;
        }

        public String getTellecaller_added_by() {
            return tellecaller_added_by;
        }

        public void setTellecaller_added_by(String tellecaller_added_by) {
            this.tellecaller_added_by = tellecaller_added_by;
        }

        public String getSource_page() {
            return source_page;
        }

        public void setSource_page(String source_page) {
            this.source_page = source_page;
        }

        public String getAdded_by() {
            return added_by;
        }

        public void setAdded_by(String added_by) {
            this.added_by = added_by;
        }

        public String getLead_assign_date() {
            return lead_assign_date;
        }

        public void setLead_assign_date(String lead_assign_date) {
            this.lead_assign_date = lead_assign_date;
        }

        /**
         * lead_assign_sequence is text too, so sorting rows by it as a String puts "10" before
         * "9"; parse it first for numeric order.
         */
        public String getLead_assign_sequence() {
            return lead_assign_sequence;
        }

        public void setLead_assign_sequence(String lead_assign_sequence) {
            this.lead_assign_sequence = lead_assign_sequence;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_verified_email() {
            return is_verified_email;
        }

        public void setIs_verified_email(String is_verified_email) {
            this.is_verified_email = is_verified_email;
        }

        /**
         * isVerified and is_verified_email are separate fields with separate accessors; setting
         * one leaves the other unchanged.
         */
        public String getIsVerified() {
            return isVerified;
        }

        public void setIsVerified(String isVerified) {
            this.isVerified = isVerified;
        }
    }

    /**
     * Each lead row has nineteen String fields plus the boolean is_checked. is_checked is the only
     * field given a value at construction; all the others start null until their setters run.
     */
    public class ModelLeadListData {

        private String loan_type, bank_status, bank_status_modified_date,partner_name, website_name;
        /**
         * loan_amount and net_salary are Strings, so totalling them needs parsing:
         * Double.parseDouble("50000") yields 50000.0, but an empty string throws
         * NumberFormatException and a null throws NullPointerException.
         */
        private String lead_id, dsa_id, partner_id, user_name, is_verify_number, user_mobile_no, loan_amount, city_name, source_name, lead_created_date, net_salary, is_lead_refered, is_lead_forwarded, lead_status;

        /**
         * Starts false on every new row and is independent of every other field, so a row counts
         * as checked only after setIs_checked(true); it is the one boolean in the class.
         */
        private boolean is_checked = false;

        public boolean isIs_checked() {
            return is_checked;
        }

        /**
         * Only this setter changes the flag, and it replaces the value outright, so calling it
         * twice with true leaves the row checked.
         */
        public void setIs_checked(boolean is_checked) {
            this.is_checked = is_checked;
        }

        public String getLead_id() {
            return lead_id;
        }

        public void setLead_id(String lead_id) {
            this.lead_id = lead_id;
        }

        public String getDsa_id() {
            return dsa_id;
        }

        public void setDsa_id(String dsa_id) {
            this.dsa_id = dsa_id;
        }

        public String getPartner_id() {
            return partner_id;
        }

        public void setPartner_id(String partner_id) {
            this.partner_id = partner_id;
        }

        public String getLoan_type() {
            return loan_type;
        }

        public void setLoan_type(String loan_type) {
            this.loan_type = loan_type;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        /**
         * is_verify_number, is_lead_refered and is_lead_forwarded are flags held as text. A test
         * needs a string comparison, with equals called on the expected literal so that a null
         * field gives false instead of a NullPointerException.
         */
        public String getIs_verify_number() {
            return is_verify_number;
        }

        public void setIs_verify_number(String is_verify_number) {
            this.is_verify_number = is_verify_number;
        }

        /**
         * user_mobile_no keeps any leading zero or plus sign because it is a String; converting it
         * to a long would drop a leading 0.
         */
        public String getUser_mobile_no() {
            return user_mobile_no;
        }

        public void setUser_mobile_no(String user_mobile_no) {
            this.user_mobile_no = user_mobile_no;
        }

        public String getLoan_amount() {
            return loan_amount;
        }

        public void setLoan_amount(String loan_amount) {
            this.loan_amount = loan_amount;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }

        /**
         * lead_created_date is plain text with no format enforced, so two rows can be compared by
         * date only after parsing with the format the caller expects.
         */
        public String getLead_created_date() {
            return lead_created_date;
        }

        public void setLead_created_date(String lead_created_date) {
            this.lead_created_date = lead_created_date;
        }

        public String getNet_salary() {
            return net_salary;
        }

        public void setNet_salary(String net_salary) {
            this.net_salary = net_salary;
        }

        public String getIs_lead_refered() {
            return is_lead_refered;
        }

        public void setIs_lead_refered(String is_lead_refered) {
            this.is_lead_refered = is_lead_refered;
        }

        public String getIs_lead_forwarded() {
            return is_lead_forwarded;
        }

        public void setIs_lead_forwarded(String is_lead_forwarded) {
            this.is_lead_forwarded = is_lead_forwarded;
        }

        public String getLead_status() {
            return lead_status;
        }

        public void setLead_status(String lead_status) {
            this.lead_status = lead_status;
        }

        /**
         * bank_status and its modified date are stored separately, so setting one leaves the other
         * as it was; nothing keeps them in step.
         */
        public String getBank_status() {
            return bank_status;
        }

        public void setBank_status(String bank_status) {
            this.bank_status = bank_status;
        }

        public String getBank_status_modified_date() {
            return bank_status_modified_date;
        }

        public void setBank_status_modified_date(String bank_status_modified_date) {
            this.bank_status_modified_date = bank_status_modified_date;
        }

        /**
         * partner_name sits beside partner_id, but the two are set independently, so nothing
         * ensures the name matches the id.
         */
        public String getPartner_name() {
            return partner_name;
        }

        public void setPartner_name(String partner_name) {
            this.partner_name = partner_name;
        }

        public String getWebsite_name() {
            return website_name;
        }

        public void setWebsite_name(String website_name) {
            this.website_name = website_name;
        }
    }
}
