/*
 * Holds a shop's agent_address, sb_time and xb_time, and its coordinates. Unlike
 * KaoqinSettingModel.Rows, it has lon and lat but no city.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 店铺地址和上下班时间 (SHOP_TIME_API)
 */
public class ShopModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String agent_address;
        private String sb_time;
        private String xb_time;
        /**
         * Both coordinates are primitive doubles, so a row without a location reads as lon 0.0 and
         * lat 0.0, a point that looks valid; these two fields alone cannot show that the location
         * is missing.
         */
        private double lon;
        private double lat;

        public String getAgent_address() {
            return agent_address;
        }

        public void setAgent_address(String agent_address) {
            this.agent_address = agent_address;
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

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }
}
