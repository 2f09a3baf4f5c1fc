/*
 * Holds a list of rows that combine String fields with two double coordinates, lon and lat. Every
 * value goes in through a setter and comes out through the matching getter unchanged.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class GuijiModel {

    /**
     * Null until setRows is called. getRows returns this same reference rather than a copy.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String track_man;
        private String track_date;
        /**
         * small_image and max_image are separate Strings, and no link between them is kept or
         * checked.
         */
        private String small_image;
        /**
         * Primitive doubles default to 0.0, so a row whose coordinates were never set reports lon
         * 0.0 and lat 0.0, which looks the same as a real zero reading. There is no range check,
         * so any double, including NaN or 200.0, is accepted.
         */
        private double lon;
        private double lat;
        /**
         * Free text stored next to the coordinates. Nothing here keeps it consistent with lon and
         * lat.
         */
        private String track_address;
        private String track_tel;
        private String max_image;
        private String wx_headimage;
        private String track_content;

        public String getTrack_tel() {
            return track_tel;
        }

        public void setTrack_tel(String track_tel) {
            this.track_tel = track_tel;
        }

        public String getTrack_man() {
            return track_man;
        }

        public void setTrack_man(String track_man) {
            this.track_man = track_man;
        }

        public String getSmall_image() {
            return small_image;
        }

        public void setSmall_image(String small_image) {
            this.small_image = small_image;
        }

        public String getWx_headimage() {
            return wx_headimage;
        }

        public void setWx_headimage(String wx_headimage) {
            this.wx_headimage = wx_headimage;
        }

        public String getMax_image() {
            return max_image;
        }

        public void setMax_image(String max_image) {
            this.max_image = max_image;
        }

        public String getTrack_date() {
            return track_date;
        }

        public void setTrack_date(String track_date) {
            this.track_date = track_date;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public String getTrack_address() {
            return track_address;
        }

        public void setTrack_address(String track_address) {
            this.track_address = track_address;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public String getTrack_content() {
            return track_content;
        }

        public void setTrack_content(String track_content) {
            this.track_content = track_content;
        }
    }
}
