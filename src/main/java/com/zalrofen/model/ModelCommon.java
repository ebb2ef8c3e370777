package com.zalrofen.model;

/**
 * Plain answer of the write endpoints: a status ("1" on success) and a message to show.
 */
public class ModelCommon {

    /**
     * A String; compare it as "1".equals(status), which also copes with null, as
     * FragmentLeadCustomer does.
     */
    private String status;
    private String message;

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
}
