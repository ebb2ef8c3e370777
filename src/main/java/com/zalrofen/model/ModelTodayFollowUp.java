/*
 * Holds one follow-up response: a status and message string, five integer counters, and three
 * lists of follow-up entries split into current, past and future. All three lists use the same
 * entry type, each entry giving a record id and status, a follow-up date and time, a contact name
 * and mobile, a verification flag and a loan type, all as strings. The class has no behaviour;
 * accessors only store and return references, so lists are shared with whoever set or read them.
 */
package com.zalrofen.model;

import java.util.ArrayList;

public class ModelTodayFollowUp {

    private String status;
    private String meassage;
    /**
     * Primitive counters start at 0, so one that was never set is indistinguishable from a true
     * count of zero.
     */
    private int enquiry_count;
    private int followup_count;
    private int bank_count;
    private int team_count;
    private int source_count;
    /**
     * The three lists are independent fields of one element type, so a single entry layout can
     * render any of them; each stays null until its own setter is called, and nothing keeps an
     * entry out of more than one list.
     */
    private ArrayList<ModelTodayFollowUpData> current_followup;
    private ArrayList<ModelTodayFollowUpData> past_followup;
    private ArrayList<ModelTodayFollowUpData> future_followup;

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

    /**
     * Returns the list object held here, not a copy, so edits through it change this response.
     */
    public ArrayList<ModelTodayFollowUpData> getCurrent_followup() {
        return current_followup;
    }

    public void setCurrent_followup(ArrayList<ModelTodayFollowUpData> current_followup) {
        this.current_followup = current_followup;
    }

    public ArrayList<ModelTodayFollowUpData> getPast_followup() {
        return past_followup;
    }

    public void setPast_followup(ArrayList<ModelTodayFollowUpData> past_followup) {
        this.past_followup = past_followup;
    }

    public ArrayList<ModelTodayFollowUpData> getFuture_followup() {
        return future_followup;
    }

    public void setFuture_followup(ArrayList<ModelTodayFollowUpData> future_followup) {
        this.future_followup = future_followup;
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
     * Declared as a non-static inner class, so every entry belongs to an enclosing
     * ModelTodayFollowUp instance and cannot be created without one.
     */
    public class ModelTodayFollowUpData {

        private String dsa_id;
        private String l_id;
        private String l_status;
        /**
         * Date and time are separate unparsed strings, so sorting or comparing follow-ups needs
         * both parsed together first, in a format this class does not fix.
         */
        private String follow_up_date;
        private String follow_up_time;
        private String l_cont_name;
        private String l_cont_mobile;
        /**
         * The verification flag is kept as a String rather than a boolean, so callers compare its
         * text and must allow for null.
         */
        private String is_verify_number;
        private String loan_type;

        public String getLoan_type() {
            return loan_type;
        }

        public void setLoan_type(String loan_type) {
            this.loan_type = loan_type;
        }

        public String getL_status() {
            return l_status;
        }

        public void setL_status(String l_status) {
            this.l_status = l_status;
        }

        public String getFollow_up_date() {
            return follow_up_date;
        }

        public void setFollow_up_date(String follow_up_date) {
            this.follow_up_date = follow_up_date;
        }

        public String getL_cont_name() {
            return l_cont_name;
        }

        public void setL_cont_name(String l_cont_name) {
            this.l_cont_name = l_cont_name;
        }

        public String getL_cont_mobile() {
            return l_cont_mobile;
        }

        public void setL_cont_mobile(String l_cont_mobile) {
            this.l_cont_mobile = l_cont_mobile;
        }

        public String getIs_verify_number() {
            return is_verify_number;
        }

        public void setIs_verify_number(String is_verify_number) {
            this.is_verify_number = is_verify_number;
        }

        public String getFollow_up_time() {
            return follow_up_time;
        }

        public void setFollow_up_time(String follow_up_time) {
            this.follow_up_time = follow_up_time;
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
    }
}
