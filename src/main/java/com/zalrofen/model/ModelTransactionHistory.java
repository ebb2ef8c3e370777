/*
 * Carries one page of wallet transactions: a text status and message and a list of rows, each with
 * a date, a withdrawal, a deposit, a total and a reason. Every value is text, and nothing here
 * parses or adds up the amounts or checks that total_amount agrees with withdraw_amount and
 * deposite_amount.
 */
package com.zalrofen.model;

import java.util.ArrayList;

/**
 * One page of the wallet's transactions. "transation_data" keeps the response spelling.
 */
public class ModelTransactionHistory {

    private String status;
    private String message;
    /**
     * Null until set; the getter returns the stored list itself, shared with whoever reads it.
     */
    private ArrayList<ModelTransactionHistoryData> transation_data;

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

    public ArrayList<ModelTransactionHistoryData> getTransation_data() {
        return transation_data;
    }

    public void setTransation_data(ArrayList<ModelTransactionHistoryData> transation_data) {
        this.transation_data = transation_data;
    }

    /**
     * One transaction; amounts are text, and reason may be null.
     */
    public static class ModelTransactionHistoryData {
        /**
         * The date stays as the text received, so sorting by it would be string ordering unless a
         * reader parses it first.
         */
        private String date;
        private String withdraw_amount;
        /**
         * Spelled deposite in the field, the getter and the setter; callers use
         * getDeposite_amount.
         */
        private String deposite_amount;
        private String total_amount;
        private String reason;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWithdraw_amount() {
            return withdraw_amount;
        }

        public void setWithdraw_amount(String withdraw_amount) {
            this.withdraw_amount = withdraw_amount;
        }

        public String getDeposite_amount() {
            return deposite_amount;
        }

        public void setDeposite_amount(String deposite_amount) {
            this.deposite_amount = deposite_amount;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
