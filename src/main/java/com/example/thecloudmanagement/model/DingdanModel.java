/*
 * Holds an int total, a list of detail rows and a separate list of Totals entries. Totals pairs a
 * String count with a float amount, and each Rows entry mixes String fields with three float
 * amounts. Nothing is derived here: every field arrives through its setter and leaves through the
 * matching getter unchanged.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class DingdanModel {

    /**
     * Never checked against rows.size() or the Totals list, so total 35 with only 10 rows is
     * accepted. The default 0 looks the same as a real zero count.
     */
    private int total;
    /**
     * Null until setRows is called. getRows returns this same list, so changes made through it
     * alter the model.
     */
    private List<Rows> rows;
    /**
     * Stored as a list, although one Totals entry holds one count and one amount. Calling get(0)
     * throws NullPointerException when the list was never set and IndexOutOfBoundsException when
     * it is empty.
     */
    private List<Totals> totals;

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

    public List<Totals> getTotals() {
        return totals;
    }

    public void setTotals(List<Totals> totals) {
        this.totals = totals;
    }

    public static class Totals{
        /**
         * The count is text while the amount beside it is a float, so they need different
         * handling: Integer.parseInt("15") gives 15 for the count, while the amount is usable in
         * arithmetic directly.
         */
        private String total_num;
        /**
         * A float keeps about seven significant digits: 12345678.9f is stored as 12345679.0, so
         * amounts of that size lose their fractional part.
         */
        private float total_amount;

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }

        public float getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(float total_amount) {
            this.total_amount = total_amount;
        }
    }
    /**
     * Static nested class. Its String fields default to null and its three float fields to 0.0f,
     * so an amount that was never set reads as zero.
     */
    public static class Rows {
        private String zxjd;

        public String getZxjd() {
            return zxjd;
        }

        public void setZxjd(String zxjd) {
            this.zxjd = zxjd;
        }

        /**
         * spsl is a String, so summing it across rows needs parsing: "3" + "4" yields "34",
         * whereas Integer.parseInt on each yields 7.
         */
        private String spsl;
        private String arr_man;
        /**
         * ismeter and isattent are Strings rather than booleans, so a test must compare text with
         * equals. No allowed values are defined here.
         */
        private String ismeter;
        private String arr_tel;
        private String yqazsj;
        private String cl_man;
        private String tjcs;
        private String wx_headimage;
        /**
         * order_amount, total_colamount and djje are the float fields of a row. Adding them across
         * many rows in a float accumulates rounding error, while a double sum keeps roughly
         * fifteen significant digits.
         */
        private float order_amount;
        private String order_memo;
        private String cust_name;
        private String ywy;
        private String order_src;
        private String xfjb;
        /**
         * jl_day is text, so compareTo orders values by characters: "9" sorts after "10", and
         * numeric order needs Integer.parseInt first.
         */
        private String jl_day;
        private String az_sjdate;
        private String sex;
        private String opr_dw;
        private String opr_tel;
        private String opr_man;
        private String arr_address;
        /**
         * Stored separately from order_amount, and nothing here derives one from the other or
         * keeps them consistent. Their difference, for example 800.0f - 300.0f = 500.0f, is not
         * available from this class.
         */
        private float total_colamount;
        private String groom_date;
        private float djje;
        /**
         * order_code is a String, so two separately built codes must be compared with equals,
         * because == compares references and can report false for equal text.
         */
        private String order_code;
        private String qh_sts;
        /**
         * order_date, cl_date, cl_sjdate, az_sjdate and groom_date are plain Strings with no
         * parsing or format check, so an empty or unparseable value is stored as given.
         */
        private String order_date;
        private String isattent;
        private String cl_date;
        private String cl_sjdate;
        private String az_man;
        private String dh_sts;

        public String getSpsl() {
            return spsl;
        }

        public void setSpsl(String spsl) {
            this.spsl = spsl;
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

        public String getTjcs() {
            return tjcs;
        }

        public void setTjcs(String tjcs) {
            this.tjcs = tjcs;
        }

        public String getWx_headimage() {
            return wx_headimage;
        }

        public void setWx_headimage(String wx_headimage) {
            this.wx_headimage = wx_headimage;
        }

        public float getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(float order_amount) {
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

        public String getXfjb() {
            return xfjb;
        }

        public void setXfjb(String xfjb) {
            this.xfjb = xfjb;
        }

        public String getJl_day() {
            return jl_day;
        }

        public void setJl_day(String jl_day) {
            this.jl_day = jl_day;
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

        public float getTotal_colamount() {
            return total_colamount;
        }

        public void setTotal_colamount(float total_colamount) {
            this.total_colamount = total_colamount;
        }

        public String getGroom_date() {
            return groom_date;
        }

        public void setGroom_date(String groom_date) {
            this.groom_date = groom_date;
        }

        public float getDjje() {
            return djje;
        }

        public void setDjje(float djje) {
            this.djje = djje;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getQh_sts() {
            return qh_sts;
        }

        public void setQh_sts(String qh_sts) {
            this.qh_sts = qh_sts;
        }

        public String getOrder_date() {
            return order_date;
        }

        public void setOrder_date(String order_date) {
            this.order_date = order_date;
        }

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

        public String getAz_man() {
            return az_man;
        }

        public void setAz_man(String az_man) {
            this.az_man = az_man;
        }
    }
}
