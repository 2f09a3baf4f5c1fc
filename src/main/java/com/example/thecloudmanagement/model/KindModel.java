/*
 * Wraps shop-type rows, each with a single mc field; getRows returns the same list that was set,
 * or null before any setRows.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 店铺类型 (KIND_API)
 */
public class KindModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String mc;

        public String getMc() {
            return mc;
        }

        public void setMc(String mc) {
            this.mc = mc;
        }
    }
}
