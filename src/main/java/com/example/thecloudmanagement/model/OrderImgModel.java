/*
 * Wraps order image rows, each with one image_path String; the list is null until set, and getRows
 * returns it without copying.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 订单图片 (ORDER_IMG_API)
 */
public class OrderImgModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String image_path;

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }
    }
}
