/*
 * Wraps product stock rows used when adding materials. The row fields are close to those of
 * CailiaoModle.Rows, but product_price and type_sales are boxed Double rather than double, and the
 * row has no sales_amount or product_amount.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 产品库存 (ADD_CAILIAO_API)
 */
public class KucunModel {

    /**
     * Null until setRows; getRows returns that same list.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * product_price and type_sales are boxed; an absent price reads as null.
     */
    public static class Rows {
        private String id;
        private String product_code;
        /**
         * This row carries product_id as well as id and product_code; CailiaoModle.Rows has no
         * field that could hold it.
         */
        private String product_id;
        private String product_image;
        private String product_name;
        private String product_size;
        private String product_untl;
        private String product_num;
        /**
         * Assigning getProduct_price() to a double, or using it in arithmetic, unboxes it and
         * throws NullPointerException when the price was absent. For example, a row with no price
         * gives null, not 0.0, so check for null first.
         */
        private Double product_price;
        /**
         * Follows the same null rule as product_price.
         */
        private Double type_sales;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProduct_code() {
            return product_code;
        }

        public void setProduct_code(String product_code) {
            this.product_code = product_code;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_image() {
            return product_image;
        }

        public void setProduct_image(String product_image) {
            this.product_image = product_image;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_size() {
            return product_size;
        }

        public void setProduct_size(String product_size) {
            this.product_size = product_size;
        }

        public String getProduct_untl() {
            return product_untl;
        }

        public void setProduct_untl(String product_untl) {
            this.product_untl = product_untl;
        }

        public String getProduct_num() {
            return product_num;
        }

        public void setProduct_num(String product_num) {
            this.product_num = product_num;
        }

        public Double getProduct_price() {
            return product_price;
        }

        public void setProduct_price(Double product_price) {
            this.product_price = product_price;
        }

        public Double getType_sales() {
            return type_sales;
        }

        public void setType_sales(Double type_sales) {
            this.type_sales = type_sales;
        }
    }
}
