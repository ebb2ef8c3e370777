/*
 * Groups a lead status response: status and message strings, a list of sales users, a list of
 * banks, and one status_data record of lead fields. Three non-static inner classes hold the nested
 * parts, and each instance keeps a hidden link to the ModelGetLeadStatusData used to create it, as
 * outer.new ModelGetLeadStatusDataBankList(). Every value is a String, set and read through plain
 * accessors with no checks or conversion.
 */
package com.zalrofen.model;

import java.util.ArrayList;

public class ModelGetLeadStatusData {

    private String status, message;
    /**
     * These two lists and status_data start as null and stay null until their setters run, so
     * readers must check them before iterating or dereferencing.
     */
    private ArrayList<ModelGetLeadStatusDataSalesList> sales_users_list;
    private ModelGetLeadStatusDataSalesData status_data;
    private ArrayList<ModelGetLeadStatusDataBankList> bank_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list, not a copy, so changes the caller makes to it are seen through this
     * object.
     */
    public ArrayList<ModelGetLeadStatusDataSalesList> getSales_users_list() {
        return sales_users_list;
    }

    public void setSales_users_list(ArrayList<ModelGetLeadStatusDataSalesList> sales_users_list) {
        this.sales_users_list = sales_users_list;
    }

    public ModelGetLeadStatusDataSalesData getStatus_data() {
        return status_data;
    }

    public void setStatus_data(ModelGetLeadStatusDataSalesData status_data) {
        this.status_data = status_data;
    }

    public ArrayList<ModelGetLeadStatusDataBankList> getBank_list() {
        return bank_list;
    }

    public void setBank_list(ArrayList<ModelGetLeadStatusDataBankList> bank_list) {
        this.bank_list = bank_list;
    }

    /**
     * One id and bank_name pair per bank. The id is a String, so comparing ids needs equals rather
     * than ==.
     */
    public class ModelGetLeadStatusDataBankList {
        private String id, bank_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }
    }

    /**
     * Pairs a sales user's id with a username; like the bank entries, both are plain Strings with
     * no validation.
     */
    public class ModelGetLeadStatusDataSalesList {
        private String id, username;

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


    }

    /**
     * Holds the single status_data record, which appears once per response, unlike the two list
     * types, and is reached through getStatus_data.
     */
    public class ModelGetLeadStatusDataSalesData {

        /**
         * Dates, times and ids are all kept as raw text, so any ordering or date arithmetic
         * requires the caller to parse them. lr_login_banks is likewise one String rather than a
         * list.
         */
        private String lr_id, product_id, l_id, dsa_id, lr_status, lr_modified_date, assigned_sales_person, lr_tel_remark, lr_login_banks, lr_meeting_address, lr_meeting_time,lr_date;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getL_id() {
            return l_id;
        }

        public void setL_id(String l_id) {
            this.l_id = l_id;
        }

        public String getDsa_id() {
            return dsa_id;
        }

        public void setDsa_id(String dsa_id) {
            this.dsa_id = dsa_id;
        }

        public String getAssigned_sales_person() {
            return assigned_sales_person;
        }

        public void setAssigned_sales_person(String assigned_sales_person) {
            this.assigned_sales_person = assigned_sales_person;
        }

        public String getLr_login_banks() {
            return lr_login_banks;
        }

        public void setLr_login_banks(String lr_login_banks) {
            this.lr_login_banks = lr_login_banks;
        }

        public String getLr_meeting_address() {
            return lr_meeting_address;
        }

        public void setLr_meeting_address(String lr_meeting_address) {
            this.lr_meeting_address = lr_meeting_address;
        }

        public String getLr_meeting_time() {
            return lr_meeting_time;
        }

        public void setLr_meeting_time(String lr_meeting_time) {
            this.lr_meeting_time = lr_meeting_time;
        }

        public String getLr_id() {
            return lr_id;
        }

        public void setLr_id(String lr_id) {
            this.lr_id = lr_id;
        }

        public String getLr_status() {
            return lr_status;
        }

        public void setLr_status(String lr_status) {
            this.lr_status = lr_status;
        }

        public String getLr_modified_date() {
            return lr_modified_date;
        }

        public void setLr_modified_date(String lr_modified_date) {
            this.lr_modified_date = lr_modified_date;
        }

        public String getLr_tel_remark() {
            return lr_tel_remark;
        }

        public void setLr_tel_remark(String lr_tel_remark) {
            this.lr_tel_remark = lr_tel_remark;
        }

        /**
         * lr_date is separate from lr_modified_date; each is returned exactly as set, with no
         * format applied.
         */
        public String getLr_date() {
            return lr_date;
        }

        public void setLr_date(String lr_date) {
            this.lr_date = lr_date;
        }
    }
}
