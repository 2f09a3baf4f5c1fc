/*
 * Holds a list of Rows entries as plain mutable data; every Rows field is a String that starts
 * null, and each accessor pair just stores or returns its field without validation.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class MenuModel {

    /**
     * Null until setRows, and the setter keeps the caller's list reference, so changes to that
     * list show through getRows.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so entries can be made without a MenuModel; switch-like values such as
     * ischeck, isdisabled and isfree are text, so comparisons need equals, and free_amount needs
     * parsing before any arithmetic, where Integer.parseInt throws NumberFormatException on null
     * or non-numeric text.
     */
    public static class Rows {
        /**
         * ischeck
         * gnid
         * isdisabled
         * image_url
         * sjbm
         * isfree
         * sjmc
         * gnmc
         * free_amount
         */

        private String ischeck;
        private String gnid;
        private String isdisabled;
        private String image_url;
        private String sjbm;
        private String isfree;
        private String sjmc;
        private String gnmc;
        /**
         * Kept separate from isfree; nothing here requires the two to agree.
         */
        private String free_amount;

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
