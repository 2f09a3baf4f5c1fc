/*
 * Holds a count and a list of record rows as plain mutable data with no logic; each getter hands
 * back exactly what its setter last stored, and anything never set keeps the Java default, null
 * for objects and 0 for int. The outer object and its nested Rows share no state beyond the list
 * reference. No method checks, converts or orders any value, so callers must handle nulls, empty
 * lists and unparsed text themselves. Both classes keep the implicit no-argument constructor, so
 * instances start empty and are filled through setters in any order.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class KehubaobeiModel {

    /**
     * Independent of rows: nothing here keeps it equal to rows.size(), so a total of 25 beside a
     * list of 10 rows is accepted as is; reads before setTotal give 0.
     */
    private int total;
    /**
     * Null until setRows is called; an empty list and a null list are different states that
     * callers must test for separately.
     */
    private List<Rows> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Rows> getRows() {
        return rows;
    }

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes to that list,
     * or to the one returned by getRows, are seen through this object; passing null clears it.
     */
    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so a Rows can be created and filled without an enclosing KehubaobeiModel; it
     * defines no equals, hashCode or toString, so two rows holding identical values compare
     * unequal and print by identity.
     */
    public static class Rows {

        private String agent_name;
        private String arr_man;
        private String arr_tel;
        private String arr_address;
        /**
         * Date-named fields such as this one, cl_date, az_date and az_sjdate are plain String: no
         * format is checked and no ordering between them is enforced, so comparing them as text
         * orders correctly only when every value uses the same fixed-width layout.
         */
        private String order_date;
        private String order_src;
        private String yqazsj;
        private String order_memo;
        private String ordersts_memo;
        private String cust_name;
        private String cl_man;
        private String cl_date;
        private String cl_sjdate;
        /**
         * Nothing in the class treats this or any other field as a key, so two rows with the same
         * order_code are kept as separate objects.
         */
        private String order_code;
        private String order_sts;
        private String dh_sts;
        private String ywy;
        private String ywy_tel;
        private String opr_man;
        private String opr_tel;
        private String opr_dw;
        private String sex;
        private String az_man;
        private String az_date;
        private String az_sjdate;
        private String fk_amount1;
        /**
         * Flag-style fields such as isattent, mytrans_flag and ismeter are String, not boolean, so
         * they are tested with equals; putting the constant first, as in constant.equals(field),
         * avoids a NullPointerException when the field was never set.
         */
        private String isattent;
        private String mytrans_flag;
        private String ismeter;
        private String tjcs;
        private String ht_amount;
        private String wx_headimage;
        /**
         * The only numeric field in Rows; an unset row reports 0, which cannot be told apart from
         * a real 0. The other amount-named fields, fk_amount1 and ht_amount, stay text, so
         * arithmetic on them needs parsing, and Integer.parseInt throws NumberFormatException on
         * null, empty or non-numeric input.
         */
        private int order_amount;
        private String track_num;

        public String getTrack_num() {

            return track_num;
        }

        public void setTrack_num(String track_num) {
            this.track_num = track_num;
        }

        public int getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(int order_amount) {
            this.order_amount = order_amount;
        }

        public String getOrder_memo() {
            return order_memo;
        }

        public void setOrder_memo(String order_memo) {
            this.order_memo = order_memo;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public String getYwy() {
            return ywy;
        }

        public void setYwy(String ywy) {
            this.ywy = ywy;
        }

        public String getOrder_src() {

            return order_src;
        }

        public void setOrder_src(String order_src) {
            this.order_src = order_src;
        }

        public String getAz_date() {
            return az_date;
        }

        public void setAz_date(String az_date) {
            this.az_date = az_date;
        }

        public String getFk_amount1() {
            return fk_amount1;
        }

        public void setFk_amount1(String fk_amount1) {
            this.fk_amount1 = fk_amount1;
        }

        public String getAz_sjdate() {
            return az_sjdate;
        }

        public void setAz_sjdate(String az_sjdate) {
            this.az_sjdate = az_sjdate;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getOpr_dw() {
            return opr_dw;
        }

        public void setOpr_dw(String opr_dw) {
            this.opr_dw = opr_dw;
        }

        public String getOpr_tel() {
            return opr_tel;
        }

        public void setOpr_tel(String opr_tel) {
            this.opr_tel = opr_tel;
        }

        public String getOpr_man() {
            return opr_man;
        }

        public void setOpr_man(String opr_man) {
            this.opr_man = opr_man;
        }

        public String getArr_address() {
            return arr_address;
        }

        public void setArr_address(String arr_address) {
            this.arr_address = arr_address;
        }

        public String getMytrans_flag() {
            return mytrans_flag;
        }

        public void setMytrans_flag(String mytrans_flag) {
            this.mytrans_flag = mytrans_flag;
        }

        public String getOrdersts_memo() {
            return ordersts_memo;
        }

        public void setOrdersts_memo(String ordersts_memo) {
            this.ordersts_memo = ordersts_memo;
        }

        public String getGroom_date() {
            return groom_date;
        }

        public void setGroom_date(String groom_date) {
            this.groom_date = groom_date;
        }

        /**
         * Declared after the accessors that use it; Java lets methods refer to a field wherever it
         * appears in the class body, so moving it changes nothing at run time.
         */
        private String groom_date;

        public String getIsattent() {
            return isattent;
        }

        public void setIsattent(String isattent) {
            this.isattent = isattent;
        }

        public String getCl_date() {
            return cl_date;
        }

        public void setCl_date(String cl_date) {
            this.cl_date = cl_date;
        }

        public String getCl_sjdate() {
            return cl_sjdate;
        }

        public void setCl_sjdate(String cl_sjdate) {
            this.cl_sjdate = cl_sjdate;
        }

        public String getDh_sts() {
            return dh_sts;
        }

        public void setDh_sts(String dh_sts) {
            this.dh_sts = dh_sts;
        }

        public String getDay_hs() {
            return day_hs;
        }

        public void setDay_hs(String day_hs) {
            this.day_hs = day_hs;
        }

        public String getDay_gj() {

            return day_gj;
        }

        public void setDay_gj(String day_gj) {
            this.day_gj = day_gj;
        }

        /**
         * These two fields also sit after their accessors; like every other String field in Rows
         * they start null and change only through their setter, with no trimming or defaulting.
         */
        private String day_gj;
        private String day_hs;

        public String getAz_man() {
            return az_man;
        }

        public void setAz_man(String az_man) {
            this.az_man = az_man;
        }

        public String getOrder_sts() {
            return order_sts;
        }

        public void setOrder_sts(String order_sts) {
            this.order_sts = order_sts;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getOrder_date() {
            return order_date;
        }

        public void setOrder_date(String order_date) {
            this.order_date = order_date;
        }

        public String getIsmeter() {
            return ismeter;
        }

        public void setIsmeter(String ismeter) {
            this.ismeter = ismeter;
        }

        public String getAgent_name() {
            return agent_name;
        }

        public void setAgent_name(String agent_name) {
            this.agent_name = agent_name;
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

        public String getYqazsj() {
            return yqazsj;
        }

        public void setYqazsj(String yqazsj) {
            this.yqazsj = yqazsj;
        }

        public String getCl_man() {
            return cl_man;
        }

        public void setCl_man(String cl_man) {
            this.cl_man = cl_man;
        }

        public String getYwy_tel() {
            return ywy_tel;
        }

        public void setYwy_tel(String ywy_tel) {
            this.ywy_tel = ywy_tel;
        }

        public String getTjcs() {
            return tjcs;
        }

        public void setTjcs(String tjcs) {
            this.tjcs = tjcs;
        }

        public String getHt_amount() {
            return ht_amount;
        }

        public void setHt_amount(String ht_amount) {
            this.ht_amount = ht_amount;
        }

        public String getWx_headimage() {
            return wx_headimage;
        }

        public void setWx_headimage(String wx_headimage) {
            this.wx_headimage = wx_headimage;
        }
    }
}
