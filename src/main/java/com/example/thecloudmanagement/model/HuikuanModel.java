/*
 * Carries a list of rows of six String fields and one boxed Double amount, each passed through its
 * getter and setter without checks.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class HuikuanModel {

    /**
     * Null until setRows is called. The getter returns the stored reference.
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
        private String col_memo;
        private String col_man;
        private String col_sts;
        /**
         * Boxed Double, so it stays null when never set. Unboxing it then, as in double d =
         * getCol_amount(), throws NullPointerException, unlike a primitive double that would read
         * 0.0.
         */
        private Double col_amount;
        private String col_id;
        /**
         * ordercode is a String, so matching it against another code needs equals rather than ==.
         */
        private String ordercode;

        public String getCol_date() {
            return col_date;
        }

        public void setCol_date(String col_date) {
            this.col_date = col_date;
        }

        public String getCol_memo() {
            return col_memo;
        }

        public void setCol_memo(String col_memo) {
            this.col_memo = col_memo;
        }

        public String getCol_man() {
            return col_man;
        }

        public void setCol_man(String col_man) {
            this.col_man = col_man;
        }

        public String getCol_sts() {
            return col_sts;
        }

        public void setCol_sts(String col_sts) {
            this.col_sts = col_sts;
        }

        public Double getCol_amount() {
            return col_amount;
        }

        public void setCol_amount(Double col_amount) {
            this.col_amount = col_amount;
        }

        public String getCol_id() {
            return col_id;
        }

        public void setCol_id(String col_id) {
            this.col_id = col_id;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }
    }
}
