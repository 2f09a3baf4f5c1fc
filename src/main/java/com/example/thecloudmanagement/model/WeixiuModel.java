/*
 * Carries a page of repair and installation service records: a count, a list of Rows with one
 * record each, and a list of Totals. All three are private and reached only through their
 * accessors. Nothing checks that the count matches either list's size, or that the lists are
 * non-null. Every record field is a String, including dates and phone numbers, so any date or
 * number handling happens outside this class.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class WeixiuModel {
    /**
     * A primitive int, so it reads 0 until setTotal is called and cannot tell an absent count from
     * a real zero.
     */
    private int total;//总数量
    /**
     * Null until setRows runs. The getter returns the stored reference itself, so edits to the
     * returned list alter this object's contents.
     */
    private List<Rows> rows;
    /**
     * Separate from total, it holds Totals objects whose count is text. Nothing here keeps the two
     * values in step.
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

    /**
     * Wraps one count held as text. Callers must parse getTotal_num before any arithmetic, and it
     * is null if never set.
     */
    public static class Totals {
        private String total_num;//维修安装总数量

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }
    }

    /**
     * One service record made of independent String fields. The setters accept any value,
     * including null or empty, and apply no cross-field rule such as az_date falling after
     * track_date.
     */
    public static class Rows {

        private String srv_memo;//服务内容
        private String ywy;//业务员
        private String agent_code;//跟单员id
        private String fwxs;//服务类型
        private String dh_sts;
        private String srv_sts;//服务状态
        private String fyxs;//类型
        private String wx_headimage;
        private String wxxz;
        private String qh_sts;
        private String ywy_tel;
        private String track_date;//预计安装时间
        private String track_id;//维修单号
        private String track_man;//提交人名
        /**
         * Kept apart from track_date, so the planned date and the actual visit date can both be
         * stored. Both are unparsed text.
         */
        private String az_date;//实际上门安装日期
        /**
         * sex and arr_man carry the same label but are separate fields with separate accessors, so
         * setting one leaves the other unchanged.
         */
        private String sex;//称呼
        private String arr_address;//安装地址
        private String arr_tel;//电话
        private String arr_man;//称呼


        public String getAz_date() {
            return az_date;
        }

        public void setAz_date(String az_date) {
            this.az_date = az_date;
        }

        public String getTrack_man() {
            return track_man;
        }

        public void setTrack_man(String track_man) {
            this.track_man = track_man;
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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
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

        public String getYwy_tel() {
            return ywy_tel;
        }

        public void setYwy_tel(String ywy_tel) {
            this.ywy_tel = ywy_tel;
        }

        public String getQh_sts() {
            return qh_sts;
        }

        public void setQh_sts(String qh_sts) {
            this.qh_sts = qh_sts;
        }

        public String getWxxz() {
            return wxxz;
        }

        public void setWxxz(String wxxz) {
            this.wxxz = wxxz;
        }

        public String getSrv_memo() {
            return srv_memo;
        }

        public void setSrv_memo(String srv_memo) {
            this.srv_memo = srv_memo;
        }

        public String getWx_headimage() {
            return wx_headimage;
        }

        public void setWx_headimage(String wx_headimage) {
            this.wx_headimage = wx_headimage;
        }

        public String getTrack_id() {
            return track_id;
        }

        public void setTrack_id(String track_id) {
            this.track_id = track_id;
        }

        public String getTrack_date() {
            return track_date;
        }

        public void setTrack_date(String track_date) {
            this.track_date = track_date;
        }

        public String getYwy() {
            return ywy;
        }

        public void setYwy(String ywy) {
            this.ywy = ywy;
        }

        public String getAgent_code() {
            return agent_code;
        }

        public void setAgent_code(String agent_code) {
            this.agent_code = agent_code;
        }

        public String getFwxs() {
            return fwxs;
        }

        public void setFwxs(String fwxs) {
            this.fwxs = fwxs;
        }

        public String getDh_sts() {
            return dh_sts;
        }

        public void setDh_sts(String dh_sts) {
            this.dh_sts = dh_sts;
        }

        public String getFyxs() {
            return fyxs;
        }

        public void setFyxs(String fyxs) {
            this.fyxs = fyxs;
        }
    }
}
