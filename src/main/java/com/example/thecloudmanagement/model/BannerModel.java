/*
 * Holds the rows list of a banner reply, where each row carries only gg_path; rows stays null
 * until setRows is called.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 首页轮播图 (BANNER_API)
 */
public class BannerModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String gg_path;

        public String getGg_path() {
            return gg_path;
        }

        public void setGg_path(String gg_path) {
            this.gg_path = gg_path;
        }
    }
}
