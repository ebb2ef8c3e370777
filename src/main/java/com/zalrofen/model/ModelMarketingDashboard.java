/*
 * Holds a marketing dashboard response: status and message plus three lists of current balances,
 * adwords rows and SMS rows. Each list element is a non-static inner class, and each SMS row nests
 * one more inner object, ModelTotalUsedSMS, for its used total. Data is reached by walking from
 * the outer object down through the lists, and every leaf value is a String kept exactly as set.
 */
package com.zalrofen.model;

import java.util.ArrayList;

public class ModelMarketingDashboard {
    private String status, message;
    /**
     * All three lists are null until set and are handed back by reference, so edits a caller makes
     * through a getter change this object.
     */
    private ArrayList<ModelMarketingDashboardCurrentBalance> current_balance;
    private ArrayList<ModelMarketingDashboardAdwordData> adwords_data;
    private ArrayList<ModelMarketingDashboardSMSData> sms_data;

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

    public ArrayList<ModelMarketingDashboardCurrentBalance> getCurrent_balance() {
        return current_balance;
    }

    public void setCurrent_balance(ArrayList<ModelMarketingDashboardCurrentBalance> current_balance) {
        this.current_balance = current_balance;
    }

    public ArrayList<ModelMarketingDashboardAdwordData> getAdwords_data() {
        return adwords_data;
    }

    public void setAdwords_data(ArrayList<ModelMarketingDashboardAdwordData> adwords_data) {
        this.adwords_data = adwords_data;
    }

    public ArrayList<ModelMarketingDashboardSMSData> getSms_data() {
        return sms_data;
    }

    public void setSms_data(ArrayList<ModelMarketingDashboardSMSData> sms_data) {
        this.sms_data = sms_data;
    }

    public class ModelMarketingDashboardCurrentBalance {
        /**
         * product_balance is text, so summing balances across products needs each one parsed, and
         * a null or empty value must be handled before parsing.
         */
        private String product_name, product_balance;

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

    public class ModelMarketingDashboardAdwordData {
        /**
         * total_leads and product_percentage are independent Strings, so no percentage is derived
         * from total_leads here, and city_list is one String rather than a list.
         */
        private String product, city_list, total_leads, product_percentage;

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getCity_list() {
            return city_list;
        }

        public void setCity_list(String city_list) {
            this.city_list = city_list;
        }

        public String getTotal_leads() {
            return total_leads;
        }

        public void setTotal_leads(String total_leads) {
            this.total_leads = total_leads;
        }

        public String getProduct_percentage() {
            return product_percentage;
        }

        public void setProduct_percentage(String product_percentage) {
            this.product_percentage = product_percentage;
        }
    }

    public class ModelMarketingDashboardSMSData {
        /**
         * current_sms, total_paid_amount and per_sms_amount are independent strings and nothing
         * computes one from the others; for 100 SMS at 0.25 each, the 25 total must come from
         * whoever sets it.
         */
        private String current_sms, total_paid_amount,per_sms_amount;
        /**
         * This is a single nested object, not a list, so the used count is read as
         * getTotal_sms_used().getTotal(), which throws NullPointerException if this field was
         * never set.
         */
        private ModelTotalUsedSMS total_sms_used;

        public String getPer_sms_amount() {
            return per_sms_amount;
        }

        public void setPer_sms_amount(String per_sms_amount) {
            this.per_sms_amount = per_sms_amount;
        }

        public String getCurrent_sms() {
            return current_sms;
        }

        public void setCurrent_sms(String current_sms) {
            this.current_sms = current_sms;
        }

        public String getTotal_paid_amount() {
            return total_paid_amount;
        }

        public void setTotal_paid_amount(String total_paid_amount) {
            this.total_paid_amount = total_paid_amount;
        }

        public ModelTotalUsedSMS getTotal_sms_used() {
            return total_sms_used;
        }

        public void setTotal_sms_used(ModelTotalUsedSMS total_sms_used) {
            this.total_sms_used = total_sms_used;
        }
    }

    /**
     * Wraps only the total string; as a non-static inner class of the dashboard, an instance can
     * be created only through a ModelMarketingDashboard object.
     */
    public class ModelTotalUsedSMS {
        private String total;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
