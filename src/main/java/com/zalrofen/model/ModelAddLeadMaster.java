/*
 * Holds the add-lead master answer as plain fields with getters and setters, with no logic and no
 * checks. The status and the three lists are only what was set, and each list stays null until its
 * setter runs. Each list holds one of three nested types, and each type pairs an id with a display
 * name.
 */
package com.zalrofen.model;

import java.util.ArrayList;

/**
 * Master lists for the add-lead form: cities, sources and products (loan types).
 */
public class ModelAddLeadMaster {

    private String status;
    /**
     * Each setter stores the list it is given, so later changes to that list show through the
     * getter.
     */
    private ArrayList<ModelAddLeadMasterCity> city_list;
    private ArrayList<ModelAddLeadMasterSource> source_list;
    private ArrayList<ModelAddLeadMasterProduct> product_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ModelAddLeadMasterCity> getCity_list() {
        return city_list;
    }

    public void setCity_list(ArrayList<ModelAddLeadMasterCity> city_list) {
        this.city_list = city_list;
    }

    public ArrayList<ModelAddLeadMasterSource> getSource_list() {
        return source_list;
    }

    public void setSource_list(ArrayList<ModelAddLeadMasterSource> source_list) {
        this.source_list = source_list;
    }

    public ArrayList<ModelAddLeadMasterProduct> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(ArrayList<ModelAddLeadMasterProduct> product_list) {
        this.product_list = product_list;
    }

    /**
     * A city as an id and its display name.
     */
    public static class ModelAddLeadMasterCity {
        private String id;
        private String city_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }
    }

    /**
     * Unlike the city and product types, a source names its fields s_id and s_name.
     */
    public static class ModelAddLeadMasterSource {
        private String s_id;
        private String s_name;

        public String getS_id() {
            return s_id;
        }

        public void setS_id(String s_id) {
            this.s_id = s_id;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }
    }

    /**
     * A product (loan type) as an id and its display name.
     */
    public static class ModelAddLeadMasterProduct {
        private String id;
        private String product_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }
    }
}
