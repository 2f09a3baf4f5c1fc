/*
 * Wraps the scrolling-tip rows, each holding one tip String; getRows returns the stored list
 * itself, not a copy.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 首页滚动提示 (CJSB_API)
 */
public class CjsbModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String tip;

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }
}
