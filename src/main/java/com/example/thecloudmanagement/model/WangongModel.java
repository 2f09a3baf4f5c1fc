/*
 * Holds the image records of a completed order as a list of nested Rows objects. Each Rows is a
 * set of plain String fields that are read and written only through matching getters and setters,
 * and the outer class does nothing but wrap that list. No method validates or converts anything,
 * so sizes, paths and names come back as the same text that was stored.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class WangongModel {
    /**
     * Stays null until setRows is called. getRows hands back this same list reference, and setRows
     * keeps the caller's list rather than a copy, so later changes to that list show through here.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String ordercode;//完工id
        private String image_memo;//备注
        /**
         * Length and width are kept as text, so any numeric use, such as an area calculation, must
         * parse them first.
         */
        private String image_length;//长
        private String image_width;//宽
        private String image_path;//完工单图片
        private String image_shortpath;//完工单缩略图片地址
        private String image_name;//完工单图片名称
        private String min_path;//缩略图地址


        public String getMin_path() {
            return min_path;
        }

        public void setMin_path(String min_path) {
            this.min_path = min_path;
        }

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }

        public String getImage_memo() {
            return image_memo;
        }

        public void setImage_memo(String image_memo) {
            this.image_memo = image_memo;
        }

        public String getImage_width() {
            return image_width;
        }

        public void setImage_width(String image_width) {
            this.image_width = image_width;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        public String getImage_length() {
            return image_length;
        }

        public void setImage_length(String image_length) {
            this.image_length = image_length;
        }

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public String getImage_shortpath() {
            return image_shortpath;
        }

        public void setImage_shortpath(String image_shortpath) {
            this.image_shortpath = image_shortpath;
        }
    }
}
