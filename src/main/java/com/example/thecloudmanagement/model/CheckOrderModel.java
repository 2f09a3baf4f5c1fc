/*
 * Carries the result of a duplicate-order check. Each row describes an existing order by its
 * order_code, an address split into arr_address and arr_address_detail, and an existsreason text.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 查重 (CHECK_SETORDER_API): no rows means no duplicate order.
 */
public class CheckOrderModel {

    /**
     * Both null, before setRows, and an empty list count as no rows, so a test for no duplicate
     * has to cover each.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String arr_address;
        private String arr_address_detail;
        private String order_code;
        /**
         * Free text stored as given; null when absent.
         */
        private String existsreason;

        public String getArr_address() {
            return arr_address;
        }

        public void setArr_address(String arr_address) {
            this.arr_address = arr_address;
        }

        public String getArr_address_detail() {
            return arr_address_detail;
        }

        public void setArr_address_detail(String arr_address_detail) {
            this.arr_address_detail = arr_address_detail;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getExistsreason() {
            return existsreason;
        }

        public void setExistsreason(String existsreason) {
            this.existsreason = existsreason;
        }
    }
}
