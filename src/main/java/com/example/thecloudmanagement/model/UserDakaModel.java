/*
 * Wraps a list of rows that mix fifteen String fields with two primitive double fields, lon and
 * lat, each behind a getter and setter. Many of the field names match those in ShopDkModel.Rows,
 * but the two Rows classes are separate types. Moving values between them means copying field by
 * field.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class UserDakaModel {


    /**
     * Null until setRows is called, and getRows returns that null, so callers need a null check
     * before iterating.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so it can be created on its own. Unlike ShopDkModel.Rows it has no lxfs
     * field, and it adds lon, lat, agent_address, qd_time, qd_date and wk_date.
     */
    public static class Rows {
        private String sb_time;
        private String xbdk_time;
        /**
         * A primitive double, so it defaults to 0.0 and can never be null; to readers of getLon,
         * an unset value and a real 0.0 look the same.
         */
        private double lon;
        private String agent_address;
        private String qd_time;
        private String sbdk_time;
        private String qd_date;
        private String wx_headimage;
        private String xb_time;
        private String iszt;
        private String iscd;
        private String yhxm;
        private String wk_date;
        private String sbdkdz;
        private String xbdkdz;
        /**
         * Like lon, this is a primitive that reads 0.0 until setLat runs; there is no range check,
         * so any value such as 200.0 is stored as given.
         */
        private double lat;
        private String yhjb;

        public String getSb_time() {
            return sb_time;
        }

        public void setSb_time(String sb_time) {
            this.sb_time = sb_time;
        }

        public String getXbdk_time() {
            return xbdk_time;
        }

        public void setXbdk_time(String xbdk_time) {
            this.xbdk_time = xbdk_time;
        }

        /**
         * Returns the primitive directly, so callers need no null check here, unlike the String
         * getters in this class.
         */
        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public String getAgent_address() {
            return agent_address;
        }

        public void setAgent_address(String agent_address) {
            this.agent_address = agent_address;
        }

        public String getQd_time() {
            return qd_time;
        }

        public void setQd_time(String qd_time) {
            this.qd_time = qd_time;
        }

        public String getSbdk_time() {
            return sbdk_time;
        }

        public void setSbdk_time(String sbdk_time) {
            this.sbdk_time = sbdk_time;
        }

        public String getQd_date() {
            return qd_date;
        }

        public void setQd_date(String qd_date) {
            this.qd_date = qd_date;
        }

        public String getWx_headimage() {
            return wx_headimage;
        }

        public void setWx_headimage(String wx_headimage) {
            this.wx_headimage = wx_headimage;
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

        public String getIscd() {
            return iscd;
        }

        public void setIscd(String iscd) {
            this.iscd = iscd;
        }

        public String getYhxm() {
            return yhxm;
        }

        public void setYhxm(String yhxm) {
            this.yhxm = yhxm;
        }

        public String getWk_date() {
            return wk_date;
        }

        public void setWk_date(String wk_date) {
            this.wk_date = wk_date;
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

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public String getYhjb() {
            return yhjb;
        }

        public void setYhjb(String yhjb) {
            this.yhjb = yhjb;
        }
    }
}
