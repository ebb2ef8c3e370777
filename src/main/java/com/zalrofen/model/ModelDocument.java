package com.zalrofen.model;

import java.util.ArrayList;

/**
 * Documents of a lead: each document type of the lead's product with the files uploaded under it.
 */
public class ModelDocument {

    private String status;
    /**
     * The stored list is returned itself, not copied.
     */
    private ArrayList<ModelDocumentData> doc_data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ModelDocumentData> getDoc_data() {
        return doc_data;
    }

    public void setDoc_data(ArrayList<ModelDocumentData> doc_data) {
        this.doc_data = doc_data;
    }

    /**
     * One document type; attachments is an empty list, not null, when nothing is uploaded.
     */
    public static class ModelDocumentData {
        /**
         * Ids are Strings; compare them with equals.
         */
        private String doc_id;
        private String doc_name;
        private String doc_desc;
        /**
         * Ties this document type to the lead's product.
         */
        private String product_id;
        /**
         * Callers can loop over this without a null check when the answer keeps the empty-list
         * rule.
         */
        private ArrayList<ModelDocumentDataAttachments> attachments;

        public String getDoc_id() {
            return doc_id;
        }

        public void setDoc_id(String doc_id) {
            this.doc_id = doc_id;
        }

        public String getDoc_name() {
            return doc_name;
        }

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
        }

        public String getDoc_desc() {
            return doc_desc;
        }

        public void setDoc_desc(String doc_desc) {
            this.doc_desc = doc_desc;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public ArrayList<ModelDocumentDataAttachments> getAttachments() {
            return attachments;
        }

        public void setAttachments(ArrayList<ModelDocumentDataAttachments> attachments) {
            this.attachments = attachments;
        }
    }

    /**
     * One uploaded file, named as the delete call sends it back (doc_name).
     */
    public static class ModelDocumentDataAttachments {
        private String attachment_name;

        public String getAttachment_name() {
            return attachment_name;
        }

        public void setAttachment_name(String attachment_name) {
            this.attachment_name = attachment_name;
        }
    }
}
