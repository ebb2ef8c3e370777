/*
 * Holds the ad settings as plain fields with getters and setters, with no logic. Products and
 * cities are separate lists, each of id-and-name pairs. mappingData ties the two together with one
 * entry per product-city pair. A reader finds the cities of a product by scanning mappingData for
 * that product's id.
 */
package com.zalrofen.model;

import java.util.ArrayList;

/**
 * Ad settings: the products, the cities, and which cities each product's ads run in.
 */
public class ModelAdwords {

    private String status;
    private ArrayList<ModelAdwordsProducts> products;
    private ArrayList<ModelAdwordsCityList> citylist;
    /**
     * Holds only pairs that exist, so a product with no entry here has no ad cities in it.
     */
    private ArrayList<ModelAdwordsMappingData> mappingData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ModelAdwordsProducts> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ModelAdwordsProducts> products) {
        this.products = products;
    }

    public ArrayList<ModelAdwordsCityList> getCitylist() {
        return citylist;
    }

    public void setCitylist(ArrayList<ModelAdwordsCityList> citylist) {
        this.citylist = citylist;
    }

    public ArrayList<ModelAdwordsMappingData> getMappingData() {
        return mappingData;
    }

    public void setMappingData(ArrayList<ModelAdwordsMappingData> mappingData) {
        this.mappingData = mappingData;
    }

    /**
     * Has the same shape as ModelAdwordsCityList, but is a distinct type, so the two lists cannot
     * be mixed up.
     */
    public static class ModelAdwordsProducts {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A city that can be offered for a product's ads.
     */
    public static class ModelAdwordsCityList {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One product-city pair that ads run in.
     */
    public static class ModelAdwordsMappingData {
        /**
         * The du_ prefix belongs to this pair type. The ids here name a product and a city of the
         * lists above.
         */
        private String du_product_id;
        private String du_city_id;

        public String getDu_product_id() {
            return du_product_id;
        }

        public void setDu_product_id(String du_product_id) {
            this.du_product_id = du_product_id;
        }

        public String getDu_city_id() {
            return du_city_id;
        }

        public void setDu_city_id(String du_city_id) {
            this.du_city_id = du_city_id;
        }
    }
}
