/*
 * Carries one team summary response: a status and message string, five integer counters, and a
 * list of per-telecaller rows, each with a name and four figures held as strings. Every accessor
 * only reads or replaces its field, and nothing ties the counters to the size or contents of the
 * list, so each value is exactly what was last set.
 */
package com.zalrofen.model;

import java.util.ArrayList;

public class ModelTeam {

    private String status;
    private String meassage;
    /**
     * Unset counters default to 0 because they are primitive ints, so "missing" and "zero" look
     * the same to callers.
     */
    private int enquiry_count;
    private int followup_count;
    private int bank_count;
    private int team_count;
    private int source_count;
    /**
     * Null until setTelecaller_data runs; the setter keeps the caller's list object rather than a
     * copy.
     */
    private ArrayList<ModelTeamData> telecaller_data;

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
     * Hands back the same list the object holds, so changes made by the caller are visible here.
     */
    public ArrayList<ModelTeamData> getTelecaller_data() {
        return telecaller_data;
    }

    public void setTelecaller_data(ArrayList<ModelTeamData> telecaller_data) {
        this.telecaller_data = telecaller_data;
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
     * Being a non-static inner class, each row is bound to an outer ModelTeam instance and needs
     * one to be created.
     */
    public class ModelTeamData {

        private String telecaller_name;
        /**
         * Counts are stored as text, so they must be converted before arithmetic and may be null
         * when never assigned.
         */
        private String all_leads;
        private String meeting;
        private String login;
        private String disbursed;

        public String getTelecaller_name() {
            return telecaller_name;
        }

        public void setTelecaller_name(String telecaller_name) {
            this.telecaller_name = telecaller_name;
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
