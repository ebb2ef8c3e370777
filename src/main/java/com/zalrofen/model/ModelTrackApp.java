/*
 * Carries the tracking answer: a text status and one nested record with the lender, the two
 * approval states and the amount, all as text. Nothing sets the nested record by default, so it
 * stays null until setNbfc runs.
 */
package com.zalrofen.model;

/**
 * Tracking answer for an application sent to an NBFC.
 */
public class ModelTrackApp {

    private String status;
    /**
     * Null until set, so a reader has to check it before calling any getter on it.
     */
    private ModelTrackAppNbfc nbfc;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ModelTrackAppNbfc getNbfc() {
        return nbfc;
    }

    public void setNbfc(ModelTrackAppNbfc nbfc) {
        this.nbfc = nbfc;
    }

    /**
     * Approval state of the application: bank is the lender applied to, bank_name the one that approved.
     */
    public static class ModelTrackAppNbfc {
        private String bank;
        /**
         * Soft and final approval are separate text fields; nothing here ties one to the other or
         * puts them in an order.
         */
        private String soft_approval;
        private String final_approval;
        private String bank_name;
        private String amount;

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getSoft_approval() {
            return soft_approval;
        }

        public void setSoft_approval(String soft_approval) {
            this.soft_approval = soft_approval;
        }

        public String getFinal_approval() {
            return final_approval;
        }

        public void setFinal_approval(String final_approval) {
            this.final_approval = final_approval;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
