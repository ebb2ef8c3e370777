package com.zalrofen.model;

import java.util.ArrayList;

/**
 * Eligibility check answer: the sanction banks and the NBFC banks of a lead, each split into
 * applied, eligible and not eligible banks.
 */
public class ModelEligibility {

    private String status;
    private String message;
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
        private String lead_id;
        private String remark_id;
        private String old_bank_id;
        private ArrayList<ModelEligibilityBank> applied_banks;
        private ArrayList<ModelEligibilityBank> eligible_banks;
        private ArrayList<ModelEligibilityBank> not_eligible_banks;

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

        public ArrayList<ModelEligibilityBank> getApplied_banks() {
            return applied_banks;
        }

        public void setApplied_banks(ArrayList<ModelEligibilityBank> applied_banks) {
            this.applied_banks = applied_banks;
        }

        public ArrayList<ModelEligibilityBank> getEligible_banks() {
            return eligible_banks;
        }

        public void setEligible_banks(ArrayList<ModelEligibilityBank> eligible_banks) {
            this.eligible_banks = eligible_banks;
        }

        public ArrayList<ModelEligibilityBank> getNot_eligible_banks() {
            return not_eligible_banks;
        }

        public void setNot_eligible_banks(ArrayList<ModelEligibilityBank> not_eligible_banks) {
            this.not_eligible_banks = not_eligible_banks;
        }
    }

    /**
     * One bank in a group; reason is set for banks that are not eligible.
     */
    public static class ModelEligibilityBank {
        private String bank_id;
        private String bank_name;
        private String reason;
        private String lead_id;
        private String product_id;
        private String bank_api_msg;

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
    }
}
