/*
 * Wraps paid-plan rows. Each row gives product_price as a primitive double plus buy_month,
 * product_memo and product_cycle as Strings; rows is null until setRows runs.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 功能收费套餐 (PAY_MENU_API)
 */
public class ShouFeiModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        /**
         * An absent price reads as 0.0, so a plan priced at zero and a missing price look alike.
         */
        private double product_price;
        /**
         * Kept as a String, so using it as a number needs parsing: Integer.parseInt("12") gives
         * 12, and non-numeric text throws NumberFormatException.
         */
        private String buy_month;
        private String product_memo;
        private String product_cycle;

        public double getProduct_price() {
            return product_price;
        }

        public void setProduct_price(double product_price) {
            this.product_price = product_price;
        }

        public String getBuy_month() {
            return buy_month;
        }

        public void setBuy_month(String buy_month) {
            this.buy_month = buy_month;
        }

        public String getProduct_memo() {
            return product_memo;
        }

        public void setProduct_memo(String product_memo) {
            this.product_memo = product_memo;
        }

        public String getProduct_cycle() {
            return product_cycle;
        }

        public void setProduct_cycle(String product_cycle) {
            this.product_cycle = product_cycle;
        }
    }
}
