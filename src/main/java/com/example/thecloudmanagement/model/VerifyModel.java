/*
 * Holds a list of rows with fifteen fields, all Strings except col_amount, which is a Double; each
 * has a getter and setter that neither check nor convert. Its Rows has exactly the same fields as
 * VerifyOkModel.Rows, yet the two are distinct types. An instance of one cannot be passed where
 * the other is expected, and edits to one class do not carry over to the other.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class VerifyModel {
    /**
     * Null until setRows is called; the list passed in is stored itself, so later changes by the
     * caller are seen here.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String col_date;
        private String order_code;
        private String arr_address_detail;
        /**
         * weixin, alipay, s_card, cash, trans and s_other are all Strings while col_amount is a
         * Double, and nothing here ties their values to col_amount.
         */
        private String weixin;
        private String alipay;
        /**
         * col_id is a String, so two ids must be compared with equals, not ==; for example, new
         * String("7") == "7" is false.
         */
        private String col_id;
        private String arr_man;
        private String arr_tel;
        private String col_memo;
        private String ywy;
        private String s_card;
        /**
         * A boxed Double that starts null, so unboxing it on a row where it was never set throws
         * NullPointerException.
         */
        private Double col_amount;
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
