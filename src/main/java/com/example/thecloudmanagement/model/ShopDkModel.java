/*
 * Wraps a list of rows that each carry twelve String fields, with one getter and one setter per
 * field and no logic between them. Every value is kept as text, including the ones whose names end
 * in _time, so any ordering or arithmetic on them needs parsing by the caller.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class ShopDkModel {
    /**
     * Starts null, and getRows returns null until setRows has run, so loops over it need a null
     * check.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        // Keeps the given list itself rather than a copy, so the caller and this object share it.
        this.rows = rows;
    }

    /**
     * ShopDkModel.Rows is a type separate from the Rows classes nested in the other models, even
     * where field names overlap, so code that uses several of them must qualify the name.
     */
    public static class Rows {
        private String sbdk_time;
        private String wx_headimage;
        private String sb_time;
        private String xb_time;
        /**
         * iszt and iscd are plain Strings, and nothing here restricts the values they may hold.
         */
        private String iszt;
        private String xbdk_time;
        private String iscd;
        private String lxfs;
        private String yhxm;
        private String sbdkdz;
        private String xbdkdz;
        private String yhjb;

        public String getSbdk_time() {
            return sbdk_time;
        }

        public void setSbdk_time(String sbdk_time) {
            this.sbdk_time = sbdk_time;
        }

        public String getWx_headimage() {
            return wx_headimage;
        }

        public void setWx_headimage(String wx_headimage) {
            this.wx_headimage = wx_headimage;
        }

        public String getSb_time() {
            return sb_time;
        }

        public void setSb_time(String sb_time) {
            this.sb_time = sb_time;
        }

        public String getXb_time() {
            return xb_time;
        }

        public void setXb_time(String xb_time) {
            this.xb_time = xb_time;
        }

        public String getIszt() {
            return iszt;
        }

        public void setIszt(String iszt) {
            this.iszt = iszt;
        }

        public String getXbdk_time() {
            return xbdk_time;
        }

        public void setXbdk_time(String xbdk_time) {
            this.xbdk_time = xbdk_time;
        }

        public String getIscd() {
            return iscd;
        }

        public void setIscd(String iscd) {
            this.iscd = iscd;
        }

        public String getLxfs() {
            return lxfs;
        }

        public void setLxfs(String lxfs) {
            this.lxfs = lxfs;
        }

        public String getYhxm() {
            return yhxm;
        }

        public void setYhxm(String yhxm) {
            this.yhxm = yhxm;
        }

        public String getSbdkdz() {
            return sbdkdz;
        }

        public void setSbdkdz(String sbdkdz) {
            this.sbdkdz = sbdkdz;
        }

        public String getXbdkdz() {
            return xbdkdz;
        }

        public void setXbdkdz(String xbdkdz) {
            this.xbdkdz = xbdkdz;
        }

        public String getYhjb() {
            return yhjb;
        }

        public void setYhjb(String yhjb) {
            this.yhjb = yhjb;
        }
    }
}
