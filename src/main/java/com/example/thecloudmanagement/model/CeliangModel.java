/*
 * Carries a list of rows in which all eleven fields are Strings, with paired getters and setters
 * that store and return values as given.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class CeliangModel {

    /**
     * Null until setRows runs, since nothing here creates an empty list, so code iterating it has
     * to allow for null.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested class, so rows can be created without an enclosing CeliangModel instance.
     * Every field defaults to null until its setter is called.
     */
    public static class Rows {
        private String bm;
        private String yhjb;
        private String dz;
        private String lxfs;
        private String yhxm;
        private String dept;
        private String wx_nick;
        private String yhh;
        private String dzjc;
        private String wx_headimage;
        /**
         * Kept as text, so arithmetic needs parsing first: Integer.parseInt("12") gives 12, while
         * a null or empty value makes parseInt throw NumberFormatException.
         */
        private String total_clnum;

        public String getDzjc() {
            return dzjc;
        }

        public void setDzjc(String dzjc) {
            this.dzjc = dzjc;
        }

        public String getTotal_clnum() {
            return total_clnum;
        }

        public void setTotal_clnum(String total_clnum) {
            this.total_clnum = total_clnum;
        }

        public String getWx_headimage() {
            return wx_headimage;
        }

        public void setWx_headimage(String wx_headimage) {
            this.wx_headimage = wx_headimage;
        }

        public String getDz() {
            return dz;
        }

        public void setDz(String dz) {
            this.dz = dz;
        }

        public String getYhh() {
            return yhh;
        }

        public void setYhh(String yhh) {
            this.yhh = yhh;
        }

        public String getWx_nick() {
            return wx_nick;
        }

        public void setWx_nick(String wx_nick) {
            this.wx_nick = wx_nick;
        }

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public String getLxfs() {
            return lxfs;
        }

        public void setLxfs(String lxfs) {
            this.lxfs = lxfs;
        }

        public String getBm() {
            return bm;
        }

        public void setBm(String bm) {
            this.bm = bm;
        }

        public String getYhxm() {
            return yhxm;
        }

        public void setYhxm(String yhxm) {
            this.yhxm = yhxm;
        }

        public String getYhjb() {
            return yhjb;
        }

        public void setYhjb(String yhjb) {
            this.yhjb = yhjb;
        }

    }
}
