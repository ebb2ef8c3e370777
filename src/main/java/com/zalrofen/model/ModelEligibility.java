/*
 * Holds an eligibility answer as plain fields with getters and setters, with no logic. The status
 * and message sit beside two ModelEligibilityBanks, one for sanction banks and one for NBFC banks.
 * Each group carries the lead and remark ids it was checked for, plus three separate bank lists.
 * Every field is null until set, including each list.
 */
package com.zalrofen.model;

import java.util.ArrayList;

/**
 * Eligibility check answer: the sanction banks and the NBFC banks of a lead, each split into
 * applied, eligible and not eligible banks. Each bank is read as a ModelEligibleBank.
 */
public class ModelEligibility {

    private String status;
    private String message;
    /**
     * Both groups share one type, so code that reads a group works for either one.
     */
    private ModelEligibilityBanks sanction_banks;
    private ModelEligibilityBanks nbfc_banks;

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

    public ModelEligibilityBanks getSanction_banks() {
        return sanction_banks;
    }

    public void setSanction_banks(ModelEligibilityBanks sanction_banks) {
        this.sanction_banks = sanction_banks;
    }

    public ModelEligibilityBanks getNbfc_banks() {
        return nbfc_banks;
    }

    public void setNbfc_banks(ModelEligibilityBanks nbfc_banks) {
        this.nbfc_banks = nbfc_banks;
    }

    /**
     * One bank group with the lead and remark it was checked for; old_bank_id is only sent for NBFCs.
     */
    public static class ModelEligibilityBanks {
        /**
         * The lead and remark ids are stored per group, so each group carries its own ids.
         */
        private String lead_id;
        private String remark_id;
        /**
         * Left null when the answer does not carry it, as it may not for sanction banks.
         */
        private String old_bank_id;
        /**
         * The three lists are kept apart, and a reader takes the one it needs. Nothing here checks
         * that a bank shows up in only one of them.
         */
        private ArrayList<ModelEligibleBank> applied_banks;
        private ArrayList<ModelEligibleBank> eligible_banks;
        private ArrayList<ModelEligibleBank> not_eligible_banks;

        public String getLead_id() {
            return lead_id;
        }

        public void setLead_id(String lead_id) {
            this.lead_id = lead_id;
        }

        public String getRemark_id() {
            return remark_id;
        }

        public void setRemark_id(String remark_id) {
            this.remark_id = remark_id;
        }

        public String getOld_bank_id() {
            return old_bank_id;
        }

        public void setOld_bank_id(String old_bank_id) {
            this.old_bank_id = old_bank_id;
        }

        public ArrayList<ModelEligibleBank> getApplied_banks() {
            return applied_banks;
        }

        public void setApplied_banks(ArrayList<ModelEligibleBank> applied_banks) {
            this.applied_banks = applied_banks;
        }

        public ArrayList<ModelEligibleBank> getEligible_banks() {
            return eligible_banks;
        }

        public void setEligible_banks(ArrayList<ModelEligibleBank> eligible_banks) {
            this.eligible_banks = eligible_banks;
        }

        public ArrayList<ModelEligibleBank> getNot_eligible_banks() {
            return not_eligible_banks;
        }

        public void setNot_eligible_banks(ArrayList<ModelEligibleBank> not_eligible_banks) {
            this.not_eligible_banks = not_eligible_banks;
        }
    }
}
