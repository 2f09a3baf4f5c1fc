/*
 * Holds a list of rows, each a flat record of eleven String fields with one getter and one setter
 * per field. A caller fills the record one property at a time and reads it back unchanged. Nothing
 * here checks, converts or computes a value, so each field stays null until it is set.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class NewMenuModel {
    private List<Rows> rows;

    /**
     * Returns the stored list itself, not a copy, so changes made through the result also change
     * this model; it is null until setRows is called.
     */
    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so a row can be created without an outer instance; OrderDetailsModel,
     * PhoneModel, SellModel and ShigongModel each declare their own Rows too, so code that uses
     * more than one must qualify the name, as in NewMenuModel.Rows.
     */
    public static class Rows {
        /**
         * ischeck, isfree, isdisabled and isqx are flags held as text rather than booleans, so
         * tests must compare strings, and an unset flag reads as null rather than false.
         */
        private String ischeck;
        private String sjmc;
        private String gnmc;
        private String isfree;
        private String sjbm;
        private String image_url;
        /**
         * free_amount and v_days are kept as Strings, so numeric use needs parsing, which throws
         * on null or non-numeric text.
         */
        private String free_amount;
        private String v_days;
        private String isdisabled;
        private String gnid;
        private String isqx;

        public String getIsqx() {
            return isqx;
        }

        public void setIsqx(String isqx) {
            this.isqx = isqx;
        }

        public String getIscheck() {
            return ischeck;
        }

        public void setIscheck(String ischeck) {
            this.ischeck = ischeck;
        }

        public String getGnid() {
            return gnid;
        }

        public void setGnid(String gnid) {
            this.gnid = gnid;
        }

        public String getIsdisabled() {
            return isdisabled;
        }

        public void setIsdisabled(String isdisabled) {
            this.isdisabled = isdisabled;
        }

        public String getV_days() {
            return v_days;
        }

        public void setV_days(String v_days) {
            this.v_days = v_days;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getSjbm() {
            return sjbm;
        }

        public void setSjbm(String sjbm) {
            this.sjbm = sjbm;
        }

        public String getIsfree() {
            return isfree;
        }

        public void setIsfree(String isfree) {
            this.isfree = isfree;
        }

        public String getSjmc() {
            return sjmc;
        }

        public void setSjmc(String sjmc) {
            this.sjmc = sjmc;
        }

        public String getGnmc() {
            return gnmc;
        }

        public void setGnmc(String gnmc) {
            this.gnmc = gnmc;
        }

        public String getFree_amount() {
            return free_amount;
        }

        public void setFree_amount(String free_amount) {
            this.free_amount = free_amount;
        }
    }
}
