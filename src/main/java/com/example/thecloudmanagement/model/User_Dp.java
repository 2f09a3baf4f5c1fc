/*
 * Holds a list of rows, each with four String fields and a getter and setter per field, with no
 * validation or conversion.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class User_Dp {
    /**
     * Null until setRows runs, so getRows on a new instance returns null.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested; it is its own type, separate from the Rows classes in the other models.
     */
    public static class Rows {
        private String wx_headimage;
        private String lxfs;
        private String yhh;
        private String yhxm;

        public String getYhh() {
            return yhh;
        }

        public void setYhh(String yhh) {
            this.yhh = yhh;
        }

        public String getYhxm() {
            return yhxm;
        }

        public void setYhxm(String yhxm) {
            this.yhxm = yhxm;
        }

        public String getWx_headimage() {
            return wx_headimage;
        }

        public void setWx_headimage(String wx_headimage) {
            this.wx_headimage = wx_headimage;
        }

        public String getLxfs() {
            return lxfs;
        }

        public void setLxfs(String lxfs) {
            this.lxfs = lxfs;
        }
    }
}
