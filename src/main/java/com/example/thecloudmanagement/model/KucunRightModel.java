/*
 * Wraps the right-hand subcategory rows. Each row pairs bm with mc, both Strings. rows is null
 * until setRows runs, and getRows returns that list itself.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 库存子分类, right list (KUCUN_RIGHT_API)
 */
public class KucunRightModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String bm;
        private String mc;

        public String getBm() {
            return bm;
        }

        public void setBm(String bm) {
            this.bm = bm;
        }

        public String getMc() {
            return mc;
        }

        public void setMc(String mc) {
            this.mc = mc;
        }
    }
}
