/*
 * Holds one summary response: a status and message string, five integer counters, and a list of
 * per-source rows, each row giving a source name and four figures kept as strings. There is no
 * logic here; every getter returns the stored value and every setter replaces it outright, so the
 * list is shared by reference rather than copied.
 */
package com.zalrofen.model;

import java.util.ArrayList;

public class ModelSources {

    private String status;
    private String meassage;
    /**
     * The five counters are plain ints, so a counter that is never set reads as 0 and cannot be
     * told apart from a real zero.
     */
    private int enquiry_count;
    private int followup_count;
    private int bank_count;
    private int team_count;
    private int source_count;
    /**
     * Stays null until setSource_data is called, so code that walks the rows has to handle null as
     * well as an empty list.
     */
    private ArrayList<ModelSourcesData> source_data;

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
     * Returns the stored list itself, so adding or removing rows through it changes this object
     * too.
     */
    public ArrayList<ModelSourcesData> getSource_data() {
        return source_data;
    }

    public void setSource_data(ArrayList<ModelSourcesData> source_data) {
        this.source_data = source_data;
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
     * A non-static inner class, so each row needs an enclosing ModelSources instance and cannot be
     * built with a plain new ModelSourcesData() from outside.
     */
    public class ModelSourcesData {

        private String source_name;
        /**
         * The figures are strings, not numbers, so they must be parsed before any sum or
         * comparison and are null while unset.
         */
        private String all_leads;
        private String meeting;
        private String login;
        private String disbursed;

        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }

        public String getAll_leads() {
            return all_leads;
        }

        public void setAll_leads(String all_leads) {
            this.all_leads = all_leads;
        }

        public String getMeeting() {
            return meeting;
        }

        public void setMeeting(String meeting) {
            this.meeting = meeting;
        }

        public String getLogin() {
            return login;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public String getDisbursed() {
            return disbursed;
        }

        public void setDisbursed(String disbursed) {
            this.disbursed = disbursed;
        }
    }
}
