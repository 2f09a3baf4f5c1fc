/*
 * Holds a list of rows, each made of seven String fields with a getter and setter per field and no
 * checks or conversions. A caller fills it through setRows or the row setters, and later reads the
 * same values back unchanged.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class ShopAllModel {
    /**
     * Null until setRows is called, so getRows on a fresh instance returns null, not an empty
     * list.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getRows.
     */
    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested class, so a row can be built without an enclosing ShopAllModel; all its fields
     * start null.
     */
    public static class Rows {
        private String brand_name;
        private String agent_code;
        private String agent_headimage;
        private String adh_agentcode;
        private String agent_name;
        private String product_url;
        private String product_imageurl;

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getAgent_code() {
            return agent_code;
        }

        public void setAgent_code(String agent_code) {
            this.agent_code = agent_code;
        }

        public String getProduct_url() {
            return product_url;
        }

        public void setProduct_url(String product_url) {
            this.product_url = product_url;
        }

        public String getAgent_name() {
            return agent_name;
        }

        public void setAgent_name(String agent_name) {
            this.agent_name = agent_name;
        }

        public String getProduct_imageurl() {
            return product_imageurl;
        }

        public void setProduct_imageurl(String product_imageurl) {
            this.product_imageurl = product_imageurl;
        }

        public String getAgent_headimage() {
            return agent_headimage;
        }

        public void setAgent_headimage(String agent_headimage) {
            this.agent_headimage = agent_headimage;
        }

        public String getAdh_agentcode() {
            return adh_agentcode;
        }

        public void setAdh_agentcode(String adh_agentcode) {
            this.adh_agentcode = adh_agentcode;
        }
    }
}
