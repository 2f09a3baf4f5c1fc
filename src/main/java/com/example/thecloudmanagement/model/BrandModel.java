/*
 * Wraps a list of brand rows, each pairing brand_chnname with brand_name; rows is null until
 * setRows runs, and getRows hands back that same list rather than a copy.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 品牌 (BRAND_API): brand_chnname is shown, brand_name is sent.
 */
public class BrandModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        /**
         * Null when never set, like brand_name, so display code must allow for a missing name.
         */
        private String brand_chnname;
        private String brand_name;

        public String getBrand_chnname() {
            return brand_chnname;
        }

        public void setBrand_chnname(String brand_chnname) {
            this.brand_chnname = brand_chnname;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }
    }
}
