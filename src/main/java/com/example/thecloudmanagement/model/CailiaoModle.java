/*
 * Wraps the material rows of an order or repair. Each row mixes String fields with four primitive
 * double amounts. getRows returns the stored list itself, so edits made through it change the
 * model.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 订单 / 报修的材料 (CAILIAO_LIST, BAOXIU_CAILIAO_API)
 */
public class CailiaoModle {

    /**
     * Null until setRows is called, so callers that loop over the rows must check for null first.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * The amounts are primitive doubles; an absent amount reads as 0.0.
     */
    public static class Rows {
        private String id;
        private String product_code;
        private String product_name;
        private String product_size;
        private String product_untl;
        private String product_image;
        /**
         * The quantity is a String while the amounts are double, so arithmetic on it needs parsing
         * first; non-numeric text makes Double.parseDouble throw NumberFormatException.
         */
        private String product_num;
        /**
         * Because the field is primitive, a row with a zero price looks the same as one with no
         * price; KucunModel.Rows keeps the boxed form, which can tell them apart.
         */
        private double product_price;
        private double type_sales;
        private double sales_amount;
        private double product_amount;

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

        public String getProduct_image() {
            return product_image;
        }

        public void setProduct_image(String product_image) {
            this.product_image = product_image;
        }

        public String getProduct_num() {
            return product_num;
        }

        public void setProduct_num(String product_num) {
            this.product_num = product_num;
        }

        public double getProduct_price() {
            return product_price;
        }

        /**
         * The parameter is a primitive double, so passing a null Double unboxes it and throws
         * NullPointerException; the same holds for the other three amount setters.
         */
        public void setProduct_price(double product_price) {
            this.product_price = product_price;
        }

        public double getType_sales() {
            return type_sales;
        }

        public void setType_sales(double type_sales) {
            this.type_sales = type_sales;
        }

        public double getSales_amount() {
            return sales_amount;
        }

        public void setSales_amount(double sales_amount) {
            this.sales_amount = sales_amount;
        }

        public double getProduct_amount() {
            return product_amount;
        }

        public void setProduct_amount(double product_amount) {
            this.product_amount = product_amount;
        }
    }
}
