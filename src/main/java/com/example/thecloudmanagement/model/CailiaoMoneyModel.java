/*
 * Holds a list of rows, each with one int count and four figures. There is no logic: every setter
 * stores its argument unchanged and every getter returns the stored field.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class CailiaoMoneyModel {

    /**
     * Stays null until setRows is called. getRows returns this same list reference, so edits made
     * through it change the model.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private double discount;
        /**
         * The primitive int and double fields start at 0 and 0.0, so a row whose setters were
         * never called looks the same as a row holding real zero values.
         */
        private int product_num;
        private double sales_amount;
        private String az_mj;
        private double product_amount;

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public int getProduct_num() {
            return product_num;
        }

        public void setProduct_num(int product_num) {
            this.product_num = product_num;
        }

        public double getSales_amount() {
            return sales_amount;
        }

        public void setSales_amount(double sales_amount) {
            this.sales_amount = sales_amount;
        }

        public String getAz_mj() {
            return az_mj;
        }

        public void setAz_mj(String az_mj) {
            this.az_mj = az_mj;
        }

        public double getProduct_amount() {
            return product_amount;
        }

        public void setProduct_amount(double product_amount) {
            this.product_amount = product_amount;
        }
    }
}
