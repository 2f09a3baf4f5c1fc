/*
 * Carries a list of rows, each with two Double fields, wrzje and yrzje, and two String fields,
 * yrzbs and wrzbs, read and written through plain accessors.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class VerifyHejiModel {
    /**
     * Null until setRows is called.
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
         * Boxed Doubles stay null until set, so unboxing wrzje or yrzje while unset throws
         * NullPointerException.
         */
        private Double wrzje;
        private String yrzbs;
        private String wrzbs;
        private Double yrzje;

        public Double getWrzje() {
            return wrzje;
        }

        public void setWrzje(Double wrzje) {
            this.wrzje = wrzje;
        }

        public String getYrzbs() {
            return yrzbs;
        }

        public void setYrzbs(String yrzbs) {
            this.yrzbs = yrzbs;
        }

        public String getWrzbs() {
            return wrzbs;
        }

        public void setWrzbs(String wrzbs) {
            this.wrzbs = wrzbs;
        }

        public Double getYrzje() {
            return yrzje;
        }

        public void setYrzje(Double yrzje) {
            this.yrzje = yrzje;
        }
    }
}
