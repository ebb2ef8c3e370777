/*
 * Carries the top-up answer: a text status and message plus a list of products, each with an id, a
 * name and a balance as text. The outer object only holds the list; nothing here sums, sorts or
 * parses balances.
 */
package com.zalrofen.model;

import java.util.ArrayList;

/**
 * Top-up screen data: the current balance of each product that money can be added to.
 */
public class ModelPaymentProcess {

    private String status;
    private String message;
    /**
     * Null until set; the getter returns the stored list itself, so a caller that adds or removes
     * entries changes this model.
     */
    private ArrayList<ModelPaymentProcessProduct> product_list;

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

    public ArrayList<ModelPaymentProcessProduct> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(ArrayList<ModelPaymentProcessProduct> product_list) {
        this.product_list = product_list;
    }

    public static class ModelPaymentProcessProduct {
        private String product_id;
        private String product_name;
        /**
         * Kept as text; turning it into a number, and handling text that does not parse, is left
         * to whoever reads it.
         */
        private String product_balance;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_balance() {
            return product_balance;
        }

        public void setProduct_balance(String product_balance) {
            this.product_balance = product_balance;
        }
    }
}
