/*
 * Wraps a list of rows whose fifteen fields match VerifyModel.Rows name for name and type for
 * type: fourteen Strings and one Double, col_amount. The two classes share no supertype, so moving
 * a row from one to the other means copying each field through the accessors. No method here does
 * more than store or return a value.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class VerifyOkModel {
    /**
     * Starts null, and getRows returns null, not an empty list, until setRows runs.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested class, so rows can be created without a VerifyOkModel; every field starts
     * null.
     */
    public static class Rows {
        private String col_date;
        private String order_code;
        private String arr_address_detail;
        private String weixin;
        private String alipay;
        private String col_id;
        private String arr_man;
        private String arr_tel;
        private String col_memo;
        private String ywy;
        private String s_card;
        /**
         * col_amount is the only boxed Double here, and reading it into a primitive double while
         * it is unset throws NullPointerException.
         */
        private Double col_amount;
        /**
         * cash and trans are Strings, not numbers, so this class accepts any text for them and
         * does no parsing.
         */
        private String cash;
        private String trans;
        private String s_other;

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

        public String getArr_address_detail() {
            return arr_address_detail;
        }

        public void setArr_address_detail(String arr_address_detail) {
            this.arr_address_detail = arr_address_detail;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        /**
         * Returns col_id exactly as stored, possibly null, with no formatting applied.
         */
        public String getCol_id() {
            return col_id;
        }

        public void setCol_id(String col_id) {
            this.col_id = col_id;
        }

        public String getArr_man() {
            return arr_man;
        }

        public void setArr_man(String arr_man) {
            this.arr_man = arr_man;
        }

        public String getArr_tel() {
            return arr_tel;
        }

        public void setArr_tel(String arr_tel) {
            this.arr_tel = arr_tel;
        }

        public String getCol_memo() {
            return col_memo;
        }

        public void setCol_memo(String col_memo) {
            this.col_memo = col_memo;
        }

        public String getYwy() {
            return ywy;
        }

        public void setYwy(String ywy) {
            this.ywy = ywy;
        }

        public String getS_card() {
            return s_card;
        }

        public void setS_card(String s_card) {
            this.s_card = s_card;
        }

        public Double getCol_amount() {
            return col_amount;
        }

        public void setCol_amount(Double col_amount) {
            this.col_amount = col_amount;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getTrans() {
            return trans;
        }

        public void setTrans(String trans) {
            this.trans = trans;
        }

        public String getS_other() {
            return s_other;
        }

        public void setS_other(String s_other) {
            this.s_other = s_other;
        }
    }
}
