/*
 * Holds a list of rows, each a flat record of fifteen String fields with plain getters and setters
 * and no validation or conversion. Several of its field names, such as order_code, arr_man,
 * arr_address, srv_man and srv_sts, also appear in OrderDetailsModel.Rows, but neither class
 * refers to the other. Each value stays null until it is set.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class ShigongModel {
    private List<Rows> rows;

    /**
     * Returns the stored list itself, so edits through the result change this model; it is null
     * until setRows is called.
     */
    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so a row is created without an outer instance; qualify it as
     * ShigongModel.Rows wherever another model's Rows is also in scope.
     */
    public static class Rows {
        private String order_code;
        private String srv_man;
        private String arr_man;
        private String srv_yjrq;
        private String arr_tel;
        private String srv_mantel;
        private String srv_memo;
        /**
         * srv_yjrq, srv_yjdate, srv_yjsj and srv_sjdate are four independent Strings; setting one
         * does not update the others, and none is parsed or checked for format.
         */
        private String srv_yjdate;
        private String srv_type;
        private String arr_address;
        private String srv_sts;
        private String srv_result;
        /**
         * Kept as a String, so ids compare as text: "10" sorts before "9", and a test for equal
         * ids needs equals rather than ==.
         */
        private String id;
        private String srv_yjsj;
        private String srv_sjdate;

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getSrv_man() {
            return srv_man;
        }

        public void setSrv_man(String srv_man) {
            this.srv_man = srv_man;
        }

        public String getArr_man() {
            return arr_man;
        }

        public void setArr_man(String arr_man) {
            this.arr_man = arr_man;
        }

        public String getSrv_yjrq() {
            return srv_yjrq;
        }

        public void setSrv_yjrq(String srv_yjrq) {
            this.srv_yjrq = srv_yjrq;
        }

        public String getArr_tel() {
            return arr_tel;
        }

        public void setArr_tel(String arr_tel) {
            this.arr_tel = arr_tel;
        }

        public String getSrv_mantel() {
            return srv_mantel;
        }

        public void setSrv_mantel(String srv_mantel) {
            this.srv_mantel = srv_mantel;
        }

        public String getSrv_memo() {
            return srv_memo;
        }

        public void setSrv_memo(String srv_memo) {
            this.srv_memo = srv_memo;
        }

        public String getSrv_yjdate() {
            return srv_yjdate;
        }

        public void setSrv_yjdate(String srv_yjdate) {
            this.srv_yjdate = srv_yjdate;
        }

        public String getSrv_type() {
            return srv_type;
        }

        public void setSrv_type(String srv_type) {
            this.srv_type = srv_type;
        }

        public String getArr_address() {
            return arr_address;
        }

        public void setArr_address(String arr_address) {
            this.arr_address = arr_address;
        }

        public String getSrv_sts() {
            return srv_sts;
        }

        public void setSrv_sts(String srv_sts) {
            this.srv_sts = srv_sts;
        }

        /**
         * Free text returned as stored; no set of allowed values is enforced, so a null result
         * only means nothing was set.
         */
        public String getSrv_result() {
            return srv_result;
        }

        public void setSrv_result(String srv_result) {
            this.srv_result = srv_result;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSrv_yjsj() {
            return srv_yjsj;
        }

        public void setSrv_yjsj(String srv_yjsj) {
            this.srv_yjsj = srv_yjsj;
        }

        public String getSrv_sjdate() {
            return srv_sjdate;
        }

        public void setSrv_sjdate(String srv_sjdate) {
            this.srv_sjdate = srv_sjdate;
        }
    }
}
