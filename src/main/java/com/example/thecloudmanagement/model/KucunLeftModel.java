/*
 * Wraps the left-hand category list. Each row pairs series_code with series_name, both Strings,
 * and rows is null until setRows runs.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 库存分类, left list (KUCUN_LEFT_API)
 */
public class KucunLeftModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        /**
         * Kept as a String, so a code with leading zeros, such as "007", passes through unchanged.
         */
        private String series_code;
        private String series_name;

        public String getSeries_code() {
            return series_code;
        }

        public void setSeries_code(String series_code) {
            this.series_code = series_code;
        }

        public String getSeries_name() {
            return series_name;
        }

        public void setSeries_name(String series_name) {
            this.series_name = series_name;
        }
    }
}
