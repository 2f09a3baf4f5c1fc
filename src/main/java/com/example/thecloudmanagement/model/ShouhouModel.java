/*
 * Carries a list of rows together with an int total and a separate list of Totals entries, each
 * entry holding one String total_num. The rows hold twenty-nine fields, and order_amount is the
 * only Double among them; the rest are Strings. Nothing here links total, totals or the size of
 * rows. Each is set and read on its own, so any agreement between them rests with whoever fills
 * the object.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class ShouhouModel {
    /**
     * A primitive int, so it reads 0 on a fresh instance and cannot tell "not set" apart from a
     * real count of zero.
     */
    private int total;
    /**
     * Null until setRows runs, and getRows then returns null rather than an empty list.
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

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Declared after the methods above, which Java allows; its place among the members does not
     * change how it is initialised, and it too starts null.
     */
    private List<Totals> totals;

    public List<Totals> getTotals() {
        return totals;
    }

    public void setTotals(List<Totals> totals) {
        this.totals = totals;
    }

    /**
     * Each entry stores total_num as a String, unlike the int total above, so comparing the two
     * needs a parse first, e.g. Integer.parseInt("12") == 12.
     */
    public static class Totals {
        private String total_num;

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }
    }

    /**
     * Static nested, so rows can exist without an outer ShouhouModel; it is a type distinct from
     * the Rows classes in the sibling models.
     */
    public static class Rows {
        private String mytrans_flag;
        private String opr_dw;
        private String opr_man;
        private String opr_tel;
        private String ordersts_memo;
        private String order_sts;
        private String order_code;
        private String order_date;
        private String gdnr;
        private String hfnr;
        /**
         * ht_amount and fk_amount1 are Strings while order_amount is a Double, so summing them
         * means parsing the two strings first, e.g. Double.parseDouble("150.5") + 200.0 = 350.5.
         */
        private String ht_amount;
        private String wx_headimage;
        private String track_num;
        /**
         * A boxed Double that stays null until set, so unboxing it into a primitive, as in double
         * d = getOrder_amount(), throws NullPointerException on an unset row.
         */
        private Double order_amount;
        private String order_memo;
        private String arr_address;
        private String cust_name;
        private String ywy;
        private String order_src;
        private String arr_man;
        private String az_man;
        private String arr_tel;
        private String az_sjdate;
        /**
         * isrepair and ismeter are Strings, not booleans, and this class accepts any text for them
         * without parsing or checking.
         */
        private String isrepair;
        private String agent_name;
        private String ismeter;
        private String sex;
        /**
         * Each accessor name repeats its field name with the underscores kept, e.g. fk_amount1
         * pairs with getFk_amount1, so renaming a field means renaming its pair of methods to keep
         * that match.
         */
        private String fk_amount1;
        private String yqazsj;

        /**
         * The accessors below come in a different order from the fields above; order has no
         * effect, since each pair reads and writes only its own field.
         */
        public String getFk_amount1() {
            return fk_amount1;
        }

        public void setFk_amount1(String fk_amount1) {
            this.fk_amount1 = fk_amount1;
        }

        public String getIsrepair() {
            return isrepair;
        }

        public void setIsrepair(String isrepair) {
            this.isrepair = isrepair;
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

        public String getIsmeter() {
            return ismeter;
        }

        public void setIsmeter(String ismeter) {
            this.ismeter = ismeter;
        }

        public String getAz_sjdate() {
            return az_sjdate;
        }

        public void setAz_sjdate(String az_sjdate) {
            this.az_sjdate = az_sjdate;
        }

        public String getArr_tel() {
            return arr_tel;
        }

        public void setArr_tel(String arr_tel) {
            this.arr_tel = arr_tel;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getYqazsj() {
            return yqazsj;
        }

        public void setYqazsj(String yqazsj) {
            this.yqazsj = yqazsj;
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

        public String getGdnr() {
            return gdnr;
        }

        public void setGdnr(String gdnr) {
            this.gdnr = gdnr;
        }

        public String getHfnr() {
            return hfnr;
        }

        public void setHfnr(String hfnr) {
            this.hfnr = hfnr;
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

        public String getTrack_num() {
            return track_num;
        }

        public void setTrack_num(String track_num) {
            this.track_num = track_num;
        }

        public Double getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(Double order_amount) {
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

        public String getAz_man() {
            return az_man;
        }

        public void setAz_man(String az_man) {
            this.az_man = az_man;
        }
    }
}
