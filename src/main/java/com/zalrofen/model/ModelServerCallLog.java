/*
 * Carries a lead's status history answer: a text status and message and a list of rows. One row
 * type serves two sources, so a single list can hold server entries and rows built from the
 * device's calls and SMS side by side. A reader tells them apart by the row's type and by which
 * fields are filled, as the row comment describes. Every field is text, with plain getters and
 * setters and no defaults.
 */
package com.zalrofen.model;

import java.util.ArrayList;

/**
 * Status history of a lead, shown in the call log together with the device's calls and SMS.
 */
public class ModelServerCallLog {

    private String status;
    private String message;
    /**
     * Null until set; the getter hands out the stored list, not a copy, so rows a caller adds to
     * it become part of this model.
     */
    private ArrayList<ModelServerCallLogData> data;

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

    public ArrayList<ModelServerCallLogData> getData() {
        return data;
    }

    public void setData(ArrayList<ModelServerCallLogData> data) {
        this.data = data;
    }

    /**
     * One call log row. Server rows leave type null and fill date, time, month, year, remark and
     * status; device rows set type ("local_sms" or a call type), number, mode, loacldate and
     * callDuration.
     */
    public static class ModelServerCallLogData {
        /**
         * Per the row comment, null marks a server row, so a device row built without a type
         * cannot be told apart from one by this field.
         */
        private String type;
        private String date;
        private String time;
        private String month;
        private String year;
        private String remark;
        private String status;
        private String number;
        private String mode;
        /**
         * Spelled loacldate in the field, the getter and the setter alike; it is separate from
         * date, which server rows fill.
         */
        private String loacldate;
        /**
         * Text, not a number of seconds or milliseconds, so any formatting of the duration happens
         * before it is stored or after it is read.
         */
        private String callDuration;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getLoacldate() {
            return loacldate;
        }

        public void setLoacldate(String loacldate) {
            this.loacldate = loacldate;
        }

        public String getCallDuration() {
            return callDuration;
        }

        public void setCallDuration(String callDuration) {
            this.callDuration = callDuration;
        }
    }
}
