/*
 * Wraps region rows, each pairing an id with an areaname. No field records the level, so one class
 * holds rows from any level.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 省市区 (REGION_API)
 */
public class RegionModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        /**
         * Held as a String, not a number.
         */
        private String id;
        private String areaname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAreaname() {
            return areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }
    }
}
