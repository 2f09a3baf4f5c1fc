/*
 * Wraps a list of rows of fourteen String fields, each reached through a getter and setter that
 * pass values through unchanged. No field is parsed, checked or derived from another.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class CheckPayModel {

    /**
     * The same reference goes in and out: setRows keeps the caller's list and getRows hands it
     * back without copying.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested class. Every field defaults to null, so a getter called before its setter
     * returns null.
     */
    public static class Rows {
        private String brand_chnname;
        private String iscooper;
        private String product_url;
        private String end_date;
        private String menu_show;
        /**
         * seq is text, so sorting with compareTo goes character by character: "9" sorts after
         * "10", and numeric order needs parsing first.
         */
        private String seq;
        private String yhjb;
        /**
         * Stored as a String, so any price arithmetic must parse it first; new
         * java.math.BigDecimal("19.90") gives exactly 19.90, while a null value makes that
         * constructor throw NullPointerException.
         */
        private String kcc_price;
        private String yxq;
        private String prdouct_iamgeurl;
        private String dept;
        private String brand_url;
        private String yxts;
        private String brand_imageurl;

        public String getMenu_show() {
            return menu_show;
        }

        public void setMenu_show(String menu_show) {
            this.menu_show = menu_show;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getBrand_imageurl() {
            return brand_imageurl;
        }

        public void setBrand_imageurl(String brand_imageurl) {
            this.brand_imageurl = brand_imageurl;
        }

        public String getYxq() {
            return yxq;
        }

        public void setYxq(String yxq) {
            this.yxq = yxq;
        }

        public String getProduct_url() {
            return product_url;
        }

        public void setProduct_url(String product_url) {
            this.product_url = product_url;
        }

        public String getYxts() {
            return yxts;
        }

        public void setYxts(String yxts) {
            this.yxts = yxts;
        }

        public String getKcc_price() {
            return kcc_price;
        }

        public void setKcc_price(String kcc_price) {
            this.kcc_price = kcc_price;
        }

        /**
         * The getter and setter names copy the field's spelling exactly. Renaming the field means
         * renaming both accessors as well, or the getter/setter pair no longer matches the
         * property name.
         */
        public String getPrdouct_iamgeurl() {
            return prdouct_iamgeurl;
        }

        public void setPrdouct_iamgeurl(String prdouct_iamgeurl) {
            this.prdouct_iamgeurl = prdouct_iamgeurl;
        }

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public String getBrand_chnname() {
            return brand_chnname;
        }

        public void setBrand_chnname(String brand_chnname) {
            this.brand_chnname = brand_chnname;
        }

        public String getIscooper() {
            return iscooper;
        }

        public void setIscooper(String iscooper) {
            this.iscooper = iscooper;
        }

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }

        public String getBrand_url() {
            return brand_url;
        }

        public void setBrand_url(String brand_url) {
            this.brand_url = brand_url;
        }

        public String getYhjb() {
            return yhjb;
        }

        public void setYhjb(String yhjb) {
            this.yhjb = yhjb;
        }

    }
}
