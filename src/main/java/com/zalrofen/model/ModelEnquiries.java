/*
 * Carries an enquiries summary: six int counters, a status and a meassage string, and a list of
 * per-enquiry rows of the inner ModelEnquiriesData type. The outer object holds the row list and
 * hands it out by reference. Each row is a non-static inner class instance, so code outside needs
 * an existing ModelEnquiries to create one, as enquiries.new ModelEnquiriesData().
 */
package com.zalrofen.model;

import java.util.ArrayList;

public class ModelEnquiries {
    /**
     * Being primitives, the counters read as 0 until set, so an unset count cannot be told apart
     * from a real zero.
     */
    private int all_lead_count, enquiry_count, followup_count, bank_count, team_count, source_count;
    private String status, meassage;
    private ArrayList<ModelEnquiriesData> enquiry_data;

    public int getAll_lead_count() {
        return all_lead_count;
    }

    public void setAll_lead_count(int all_lead_count) {
        this.all_lead_count = all_lead_count;
    }

    /**
     * Returns the stored list itself, so adding or removing rows through it changes this object;
     * it is null until setEnquiry_data is called.
     */
    public ArrayList<ModelEnquiriesData> getEnquiry_data() {
        return enquiry_data;
    }

    public void setEnquiry_data(ArrayList<ModelEnquiriesData> enquiry_data) {
        this.enquiry_data = enquiry_data;
    }

    public int getEnquiry_count() {
        return enquiry_count;
    }

    public void setEnquiry_count(int enquiry_count) {
        this.enquiry_count = enquiry_count;
    }

    public int getFollowup_count() {
        return followup_count;
    }

    public void setFollowup_count(int followup_count) {
        this.followup_count = followup_count;
    }

    public int getBank_count() {
        return bank_count;
    }

    public void setBank_count(int bank_count) {
        this.bank_count = bank_count;
    }

    public int getTeam_count() {
        return team_count;
    }

    public void setTeam_count(int team_count) {
        this.team_count = team_count;
    }

    public int getSource_count() {
        return source_count;
    }

    public void setSource_count(int source_count) {
        this.source_count = source_count;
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

    public class ModelEnquiriesData {
        /**
         * Count, loan amount and percentage are kept as text, so callers must parse them before
         * any arithmetic; a value set as "12.5" is returned as that same string, never as a
         * number.
         */
        private String enquiry_name, count, loan_amount, percentage;

        public String getEnquiry_name() {
            return enquiry_name;
        }

        public void setEnquiry_name(String enquiry_name) {
            this.enquiry_name = enquiry_name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getLoan_amount() {
            return loan_amount;
        }

        public void setLoan_amount(String loan_amount) {
            this.loan_amount = loan_amount;
        }

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }
    }
}
