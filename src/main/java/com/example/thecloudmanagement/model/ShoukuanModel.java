/*
 * Holds a list of rows and a separate list of Totals, each built from Double amounts and String
 * fields behind plain getters and setters. The two lists are independent: nothing computes a
 * Totals entry from the rows, so a caller that wants them to agree must fill both.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class ShoukuanModel {
    /**
     * Null until setRows is called; the list reference given there is stored, not copied.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Declared after the rows accessors, which has no effect in Java; like rows, it starts null.
     */
    private List<Totals> totals;

    public List<Totals> getTotals() {
        return totals;
    }

    public void setTotals(List<Totals> totals) {
        this.totals = totals;
    }

    /**
     * total_amount and qk_amount are Doubles while total_num and qk_bs are Strings, so a caller
     * averaging total_amount 300.0 over total_num "4" must parse the string first to get 75.0.
     */
    public static class Totals {
        private Double total_amount;
        private String total_num;
        private Double qk_amount;
        private String qk_bs;

        public String getQk_bs() {
            return qk_bs;
        }

        public void setQk_bs(String qk_bs) {
            this.qk_bs = qk_bs;
        }

        public Double getQk_amount() {
            return qk_amount;
        }

        public void setQk_amount(Double qk_amount) {
            this.qk_amount = qk_amount;
        }

        public Double getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(Double total_amount) {
            this.total_amount = total_amount;
        }

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }
    }

    /**
     * The amount fields here are boxed Doubles that stay null until set, so unboxing an unset one
     * throws NullPointerException.
     */
    public static class Rows {
        private String arr_address;
        private String arr_man;
        private String arr_tel;
        private String order_code;
        /**
         * ys_amount, order_amount, col_amount and qk_amount are stored independently, and no
         * relation between them is enforced here.
         */
        private Double ys_amount;
        private String col_date;
        private Double order_amount;
        private Double col_amount;
        private String col_memo;
        private Double qk_amount;

        public Double getQk_amount() {
            return qk_amount;
        }

        public void setQk_amount(Double qk_amount) {
            this.qk_amount = qk_amount;
        }

        public String getCol_date() {
            return col_date;
        }

        public void setCol_date(String col_date) {
            this.col_date = col_date;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getArr_man() {
            return arr_man;
        }

        public void setArr_man(String arr_man) {
            this.arr_man = arr_man;
        }

        public Double getYs_amount() {
            return ys_amount;
        }

        public void setYs_amount(Double ys_amount) {
            this.ys_amount = ys_amount;
        }

        public String getArr_tel() {
            return arr_tel;
        }

        public void setArr_tel(String arr_tel) {
            this.arr_tel = arr_tel;
        }

        public Double getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(Double order_amount) {
            this.order_amount = order_amount;
        }

        public String getCol_memo() {
            return col_memo;
        }

        public void setCol_memo(String col_memo) {
            this.col_memo = col_memo;
        }

        public String getArr_address() {
            return arr_address;
        }

        public void setArr_address(String arr_address) {
            this.arr_address = arr_address;
        }

        public String getYwy() {
            return ywy;
        }

        public void setYwy(String ywy) {
            this.ywy = ywy;
        }

        /**
         * Declared below its accessors, as cust_name is further down; Java resolves fields by name
         * regardless of where they sit in the class body.
         */
        private String ywy;

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        /**
         * Like ywy, this field is placed after its accessors, and it still starts null on each new
         * row.
         */
        private String cust_name;

        public Double getCol_amount() {
            return col_amount;
        }

        public void setCol_amount(Double col_amount) {
            this.col_amount = col_amount;
        }
    }
}
