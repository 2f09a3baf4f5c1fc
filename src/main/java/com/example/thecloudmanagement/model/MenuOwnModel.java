/*
 * Holds a list of Rows entries as plain mutable data; each of the five Rows fields is a String
 * that starts null and is stored and returned unchanged by its accessor pair.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class MenuOwnModel {

    /**
     * Null until setRows; the setter keeps the caller's list reference rather than copying it.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        /**
         * allowdiscount
         * qx_mob_sj
         * basepay
         * qx_mob_cd
         * qx_mob_dp
         */

        private String allowdiscount;
        private String qx_mob_sj;
        /**
         * Text, not a number; any arithmetic needs parsing first, and Integer.parseInt throws
         * NumberFormatException on null or non-numeric input.
         */
        private String basepay;
        private String qx_mob_cd;
        private String qx_mob_dp;

        public String getAllowdiscount() {
            return allowdiscount;
        }

        public void setAllowdiscount(String allowdiscount) {
            this.allowdiscount = allowdiscount;
        }

        public String getQx_mob_sj() {
            return qx_mob_sj;
        }

        public void setQx_mob_sj(String qx_mob_sj) {
            this.qx_mob_sj = qx_mob_sj;
        }

        public String getBasepay() {
            return basepay;
        }

        public void setBasepay(String basepay) {
            this.basepay = basepay;
        }

        public String getQx_mob_cd() {
            return qx_mob_cd;
        }

        public void setQx_mob_cd(String qx_mob_cd) {
            this.qx_mob_cd = qx_mob_cd;
        }

        public String getQx_mob_dp() {
            return qx_mob_dp;
        }

        public void setQx_mob_dp(String qx_mob_dp) {
            this.qx_mob_dp = qx_mob_dp;
        }
    }
}
