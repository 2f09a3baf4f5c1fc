/*
 * Wraps a list of rows whose ten String fields, most with a track_ prefix, are stored and returned
 * unchanged through getters and setters.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class GendanModel {

    /**
     * Null until setRows is called. getRows returns the stored list itself, so edits through it
     * change the model.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String max_imagepaths;
        private String track_id;
        /**
         * agree_num is text, so incrementing it means parsing and converting back:
         * Integer.parseInt("5") + 1 yields 6, and String.valueOf(6) gives the text to store again.
         */
        private String agree_num;
        private String track_date;
        private String wx_headimage;
        private String track_tel;
        /**
         * image_paths and max_imagepaths are each a single String rather than a list. The class
         * imposes no count, format or pairing between the two.
         */
        private String image_paths;
        /**
         * track_date and track_date1 are independent fields, and nothing here derives one from the
         * other or keeps them in step.
         */
        private String track_date1;
        private String track_man;
        private String track_content;

        public String getAgree_num() {
            return agree_num;
        }

        public void setAgree_num(String agree_num) {
            this.agree_num = agree_num;
        }

        public String getTrack_date1() {
            return track_date1;
        }

        public void setTrack_date1(String track_date1) {
            this.track_date1 = track_date1;
        }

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

        public String getWx_headimage() {
            return wx_headimage;
        }

        public void setWx_headimage(String wx_headimage) {
            this.wx_headimage = wx_headimage;
        }

        public String getTrack_id() {
            return track_id;
        }

        public void setTrack_id(String track_id) {
            this.track_id = track_id;
        }

        public String getTrack_date() {
            return track_date;
        }

        public void setTrack_date(String track_date) {
            this.track_date = track_date;
        }

        public String getImage_paths() {
            return image_paths;
        }

        public void setImage_paths(String image_paths) {
            this.image_paths = image_paths;
        }

        public String getMax_imagepaths() {
            return max_imagepaths;
        }

        public void setMax_imagepaths(String max_imagepaths) {
            this.max_imagepaths = max_imagepaths;
        }

        public String getTrack_content() {
            return track_content;
        }

        public void setTrack_content(String track_content) {
            this.track_content = track_content;
        }
    }
}
