/*
 * Pairs an int total with a list of rows of thirteen String fields, all passed through accessors
 * unchanged. The rows repeat the ten fields of GendanModel.Rows and add track_address,
 * track_comment and track_agree.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class JournalModel {

    /**
     * Set independently of rows and never compared with rows.size(), so total 120 with 20 rows is
     * accepted. It defaults to 0 when unset.
     */
    private int total;
    /**
     * Null until setRows is called. getRows returns the same list, so changes through it alter the
     * model.
     */
    private List<Rows> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Unrelated to GendanModel.Rows despite the shared fields: there is no common parent, so one
     * cannot be passed where the other is expected, and converting between them is field by field.
     */
    public static class Rows {
        private String max_imagepaths;
        private String track_id;
        private String track_date;
        private String wx_headimage;
        private String track_tel;
        private String image_paths;
        private String track_date1;
        private String track_address;
        /**
         * track_comment and track_agree are single Strings, so no list or count structure is
         * imposed on their contents.
         */
        private String track_comment;
        private String track_man;
        private String track_content;
        /**
         * Kept as text and not tied to track_agree, so nothing here keeps the two in step when
         * either changes.
         */
        private String agree_num;
        private String track_agree;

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

        public String getTrack_comment() {
            return track_comment;
        }

        public void setTrack_comment(String track_comment) {
            this.track_comment = track_comment;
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

        public String getTrack_address() {
            return track_address;
        }

        public void setTrack_address(String track_address) {
            this.track_address = track_address;
        }

        public String getMax_imagepaths() {
            return max_imagepaths;
        }

        public void setMax_imagepaths(String max_imagepaths) {
            this.max_imagepaths = max_imagepaths;
        }

        public String getTrack_agree() {
            return track_agree;
        }

        public void setTrack_agree(String track_agree) {
            this.track_agree = track_agree;
        }

        public String getTrack_content() {
            return track_content;
        }

        public void setTrack_content(String track_content) {
            this.track_content = track_content;
        }
    }
}
