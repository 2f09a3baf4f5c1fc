/*
 * Holds a list of Rows entries as plain mutable data; every Rows field is a String that starts
 * null, and each accessor pair stores or returns its field with no checks.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class MusicModel {

    /**
     * Null until setRows; the setter keeps the caller's list reference, so later edits to that
     * list are visible through getRows.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested and without equals or hashCode overrides, so two entries with the same bg_id
     * stay distinct objects and compare unequal.
     */
    public static class Rows {
        /**
         * bg_id
         * bg_name
         * bg_type
         * bg_headimage
         * bg_author
         * bg_url
         * bg_date
         */

        private String bg_id;
        private String bg_name;
        private String bg_type;
        private String bg_headimage;
        private String bg_author;
        private String bg_url;
        /**
         * Held as text with no parsing, so any ordering of entries by bg_date compares strings,
         * not dates.
         */
        private String bg_date;

        public String getBg_id() {
            return bg_id;
        }

        public void setBg_id(String bg_id) {
            this.bg_id = bg_id;
        }

        public String getBg_name() {
            return bg_name;
        }

        public void setBg_name(String bg_name) {
            this.bg_name = bg_name;
        }

        public String getBg_type() {
            return bg_type;
        }

        public void setBg_type(String bg_type) {
            this.bg_type = bg_type;
        }

        public String getBg_headimage() {
            return bg_headimage;
        }

        public void setBg_headimage(String bg_headimage) {
            this.bg_headimage = bg_headimage;
        }

        public String getBg_author() {
            return bg_author;
        }

        public void setBg_author(String bg_author) {
            this.bg_author = bg_author;
        }

        public String getBg_url() {
            return bg_url;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public String getBg_date() {
            return bg_date;
        }

        public void setBg_date(String bg_date) {
            this.bg_date = bg_date;
        }
    }
}
