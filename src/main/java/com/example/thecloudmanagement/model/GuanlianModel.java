/*
 * Lists the products linked to an image. Each row holds the product's id, code, name, size and
 * image, agent_code, lxfs, and a sale_id with its sale_price. All nine row fields are Strings, so
 * nothing is converted when they are stored, and rows stays null until setRows is called.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 图片关联的产品 (GUANLIAN_IMG_API)
 */
public class GuanlianModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String agent_code;
        private String lxfs;
        private String product_code;
        /**
         * product_id and product_code are separate fields, so a row can carry both identifiers;
         * nothing here checks one against the other.
         */
        private String product_id;
        private String product_image;
        private String product_name;
        private String product_size;
        private String sale_id;
        /**
         * The price is kept as a String, unlike the double amounts in CailiaoModle.Rows, so
         * summing or comparing prices needs parsing first, and parsing fails on empty or
         * non-numeric text.
         */
        private String sale_price;

        public String getAgent_code() {
            return agent_code;
        }

        public void setAgent_code(String agent_code) {
            this.agent_code = agent_code;
        }

        public String getLxfs() {
            return lxfs;
        }

        public void setLxfs(String lxfs) {
            this.lxfs = lxfs;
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

        public String getSale_id() {
            return sale_id;
        }

        public void setSale_id(String sale_id) {
            this.sale_id = sale_id;
        }

        public String getSale_price() {
            return sale_price;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }
    }
}
