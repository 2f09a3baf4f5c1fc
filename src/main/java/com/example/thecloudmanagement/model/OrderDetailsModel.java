/*
 * Carries a list of rows, each a wide flat record of mostly String fields, four boxed Double
 * amounts and one primitive int counter. Each field has a plain getter and setter that store or
 * return the value unchanged, with no validation, parsing or derived values. Any formatting,
 * numeric conversion or null handling therefore falls to the code that reads the rows. Values stay
 * null, or 0 for the int, until they are set.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class OrderDetailsModel {
    private List<Rows> rows;

    /**
     * Returns the same list object that was stored, so adding or removing entries through it
     * changes this model; before setRows it returns null, so iterating it without a check throws
     * NullPointerException.
     */
    public List<Rows> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes the caller makes
     * to that list show up here; passing null clears the rows.
     */
    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so it needs no OrderDetailsModel instance; four other models here also
     * declare a class named Rows, so imports must be qualified, as in OrderDetailsModel.Rows.
     */
    public static class Rows {
        private String short_image_path;
        private String cl_man;
        private String opr_dw;
        private String opr_man;
        /**
         * Held as a String, and nothing here makes it unique, so a list may contain two rows with
         * the same order_code.
         */
        private String order_code;
        private String arr_address_city;
        /**
         * Date-like fields such as opr_date, sjs_date and cl_sjdate are plain Strings with no
         * format check, so comparing them as text orders them correctly only if every value uses
         * the same fixed-width, largest-unit-first layout.
         */
        private String opr_date;
        private String srv_man;
        private String sjs_date;
        private String cl_sjdate;
        private String srv_tel;
        private String arr_tel;
        /**
         * A boxed Double rather than a double, so it can be null when no value was set; an
         * expression such as order_amount + djje with djje null throws NullPointerException when
         * it unboxes, instead of giving a number.
         */
        private Double order_amount;
        private String zxjd;
        /**
         * Also a boxed Double that defaults to null; comparing two Double objects with == tests
         * identity, so two rows each holding 1.5 can compare unequal unless equals or doubleValue
         * is used.
         */
        private Double bound;
        private String groom_date;
        private String order_src;
        private String arr_man;
        private String sjs_tel;
        /**
         * ismember, isattent and isrepair are flags stored as text, so checks must compare
         * strings, and null rather than false marks a flag that was never set.
         */
        private String ismember;
        private String fph;
        private String jdcs;
        private String dgy_date;
        private String az_tel;
        private String groom_memo;
        private String track_num;
        /**
         * lon and lat are Strings, so numeric use must parse them: Double.parseDouble throws
         * NullPointerException on null and NumberFormatException on text that is not a number.
         */
        private String lon;
        private String dh_sts;
        private String housearea;
        private String jl_day;
        private String yqazsj;
        private String isattent;
        private String bxq;
        private String dh_sts_num;
        private String tscs;
        private String xfjb;
        /**
         * The only primitive field: it starts at 0 and cannot be null, so a row where it was never
         * set cannot be told apart from one set to 0, and incrementing past Integer.MAX_VALUE
         * wraps to a negative value.
         */
        private int printhits;
        private String opr_headimage;
        private String sjs_headimage;
        private String az_date;
        private String lat;
        private String shy_tel;
        private String shy;
        private String sjs;
        private String order_date;
        private String housetype;
        private String shy_date;
        private String dgy;
        private String prov;
        /**
         * Each Double amount is independent; total_colamount is not computed from order_amount or
         * djje here. For example, setting order_amount to 100.0 and djje to 30.0 leaves
         * total_colamount at whatever was last set, or null.
         */
        private Double djje;
        private String order_memo;
        private String shy_headimage;
        private String az_headimage;
        private String srv_sts;
        private String dgy_headimage;
        private String tzshrq;
        private String sex;
        private String arr_address;
        private String ywy_headimage;
        private String cl_tel;
        private String order_sts;
        private String isrepair;
        private String ywy;
        private String agent_code;
        private String agent_name;
        private Double total_colamount;
        private String cl_date;
        private String level;
        private String opr_tel;

        /**
         * arr_address, arr_address_city and arr_address_detail are three separate fields; none is
         * built from the others here, so setting one leaves the other two unchanged.
         */
        private String arr_address_detail;
        private String ywy_tel;
        private String dgy_tel;
        private String az_man;

        public int getPrinthits() {
            return printhits;
        }

        /**
         * Accepts any int, including negatives, because no bound is enforced.
         */
        public void setPrinthits(int printhits) {
            this.printhits = printhits;
        }

        public String getAgent_name() {
            return agent_name;
        }

        public void setAgent_name(String agent_name) {
            this.agent_name = agent_name;
        }

        public String getArr_tel() {
            return arr_tel;
        }

        public void setArr_tel(String arr_tel) {
            this.arr_tel = arr_tel;
        }

        public String getTzshrq() {
            return tzshrq;
        }

        public void setTzshrq(String tzshrq) {
            this.tzshrq = tzshrq;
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

        public String getDgy_date() {
            return dgy_date;
        }

        public void setDgy_date(String dgy_date) {
            this.dgy_date = dgy_date;
        }

        public String getYwy_headimage() {
            return ywy_headimage;
        }

        public void setYwy_headimage(String ywy_headimage) {
            this.ywy_headimage = ywy_headimage;
        }

        public String getHousearea() {
            return housearea;
        }

        public void setHousearea(String housearea) {
            this.housearea = housearea;
        }

        public String getTrack_num() {
            return track_num;
        }

        public void setTrack_num(String track_num) {
            this.track_num = track_num;
        }

        /**
         * Returns the stored Double object as it is, possibly null; assigning the result to a
         * double variable unboxes it and throws if it is null.
         */
        public Double getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(Double order_amount) {
            this.order_amount = order_amount;
        }

        public String getSjs_tel() {
            return sjs_tel;
        }

        public void setSjs_tel(String sjs_tel) {
            this.sjs_tel = sjs_tel;
        }

        public String getOrder_memo() {
            return order_memo;
        }

        public void setOrder_memo(String order_memo) {
            this.order_memo = order_memo;
        }

        public String getTscs() {
            return tscs;
        }

        public void setTscs(String tscs) {
            this.tscs = tscs;
        }

        public String getYwy() {
            return ywy;
        }

        public void setYwy(String ywy) {
            this.ywy = ywy;
        }

        public String getShy_tel() {
            return shy_tel;
        }

        public void setShy_tel(String shy_tel) {
            this.shy_tel = shy_tel;
        }

        public String getJdcs() {
            return jdcs;
        }

        public void setJdcs(String jdcs) {
            this.jdcs = jdcs;
        }

        public String getAgent_code() {
            return agent_code;
        }

        public void setAgent_code(String agent_code) {
            this.agent_code = agent_code;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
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

        public String getSjs_headimage() {
            return sjs_headimage;
        }

        public void setSjs_headimage(String sjs_headimage) {
            this.sjs_headimage = sjs_headimage;
        }

        public String getShy_headimage() {
            return shy_headimage;
        }

        public void setShy_headimage(String shy_headimage) {
            this.shy_headimage = shy_headimage;
        }

        public String getAz_date() {
            return az_date;
        }

        public void setAz_date(String az_date) {
            this.az_date = az_date;
        }

        public String getIsrepair() {
            return isrepair;
        }

        public void setIsrepair(String isrepair) {
            this.isrepair = isrepair;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getShort_image_path() {
            return short_image_path;
        }

        public void setShort_image_path(String short_image_path) {
            this.short_image_path = short_image_path;
        }

        public String getOpr_dw() {
            return opr_dw;
        }

        public void setOpr_dw(String opr_dw) {
            this.opr_dw = opr_dw;
        }

        public String getOpr_man() {
            return opr_man;
        }

        public void setOpr_man(String opr_man) {
            this.opr_man = opr_man;
        }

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

        public String getOpr_date() {
            return opr_date;
        }

        public void setOpr_date(String opr_date) {
            this.opr_date = opr_date;
        }

        public String getIsattent() {
            return isattent;
        }

        public void setIsattent(String isattent) {
            this.isattent = isattent;
        }

        public String getSjs_date() {
            return sjs_date;
        }

        public void setSjs_date(String sjs_date) {
            this.sjs_date = sjs_date;
        }

        public String getDgy_tel() {
            return dgy_tel;
        }

        public void setDgy_tel(String dgy_tel) {
            this.dgy_tel = dgy_tel;
        }

        public String getCl_sjdate() {
            return cl_sjdate;
        }

        public void setCl_sjdate(String cl_sjdate) {
            this.cl_sjdate = cl_sjdate;
        }

        /**
         * The az group uses az_man for its name field, while sjs, shy, dgy and ywy use the bare
         * prefix as the field name, so accessor names cannot be built the same way for every
         * group.
         */
        public String getAz_man() {
            return az_man;
        }

        public void setAz_man(String az_man) {
            this.az_man = az_man;
        }

        public String getZxjd() {
            return zxjd;
        }

        public void setZxjd(String zxjd) {
            this.zxjd = zxjd;
        }

        public String getArr_man() {
            return arr_man;
        }

        public void setArr_man(String arr_man) {
            this.arr_man = arr_man;
        }

        public String getShy() {
            return shy;
        }

        public void setShy(String shy) {
            this.shy = shy;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getSrv_sts() {
            return srv_sts;
        }

        public void setSrv_sts(String srv_sts) {
            this.srv_sts = srv_sts;
        }

        public String getCl_tel() {
            return cl_tel;
        }

        public void setCl_tel(String cl_tel) {
            this.cl_tel = cl_tel;
        }

        public String getOpr_headimage() {
            return opr_headimage;
        }

        public void setOpr_headimage(String opr_headimage) {
            this.opr_headimage = opr_headimage;
        }

        public String getIsmember() {
            return ismember;
        }

        public void setIsmember(String ismember) {
            this.ismember = ismember;
        }

        /**
         * The prefixed groups are not uniform: ywy has _tel and _headimage fields but no _date
         * field, and cl has _tel and _date fields but no _headimage field, so code that builds
         * accessor names from a prefix and a suffix must handle these gaps.
         */
        public String getYwy_tel() {
            return ywy_tel;
        }

        public void setYwy_tel(String ywy_tel) {
            this.ywy_tel = ywy_tel;
        }

        public String getDh_sts_num() {
            return dh_sts_num;
        }

        public void setDh_sts_num(String dh_sts_num) {
            this.dh_sts_num = dh_sts_num;
        }

        public String getDgy_headimage() {
            return dgy_headimage;
        }

        public void setDgy_headimage(String dgy_headimage) {
            this.dgy_headimage = dgy_headimage;
        }

        public String getDgy() {
            return dgy;
        }

        public void setDgy(String dgy) {
            this.dgy = dgy;
        }

        public String getShy_date() {
            return shy_date;
        }

        public void setShy_date(String shy_date) {
            this.shy_date = shy_date;
        }

        public String getBxq() {
            return bxq;
        }

        public void setBxq(String bxq) {
            this.bxq = bxq;
        }

        public String getOrder_src() {
            return order_src;
        }

        public void setOrder_src(String order_src) {
            this.order_src = order_src;
        }

        public String getProv() {
            return prov;
        }

        public void setProv(String prov) {
            this.prov = prov;
        }

        public String getFph() {
            return fph;
        }

        public void setFph(String fph) {
            this.fph = fph;
        }

        public String getArr_address_city() {
            return arr_address_city;
        }

        public void setArr_address_city(String arr_address_city) {
            this.arr_address_city = arr_address_city;
        }

        public String getArr_address_detail() {
            return arr_address_detail;
        }

        public void setArr_address_detail(String arr_address_detail) {
            this.arr_address_detail = arr_address_detail;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * Returns the boxed value; use equals or doubleValue to compare it with another row,
         * because == on two Double objects compares references.
         */
        public Double getBound() {
            return bound;
        }

        public void setBound(Double bound) {
            this.bound = bound;
        }

        public String getOpr_tel() {
            return opr_tel;
        }

        public void setOpr_tel(String opr_tel) {
            this.opr_tel = opr_tel;
        }

        public String getArr_address() {
            return arr_address;
        }

        public void setArr_address(String arr_address) {
            this.arr_address = arr_address;
        }

        /**
         * Returns only what setTotal_colamount stored; no sum over other amounts happens here, so
         * a null result means the value was never set rather than that it totals zero.
         */
        public Double getTotal_colamount() {
            return total_colamount;
        }

        public void setTotal_colamount(Double total_colamount) {
            this.total_colamount = total_colamount;
        }

        public Double getDjje() {
            return djje;
        }

        public void setDjje(Double djje) {
            this.djje = djje;
        }

        public String getGroom_date() {
            return groom_date;
        }

        public void setGroom_date(String groom_date) {
            this.groom_date = groom_date;
        }

        public String getOrder_sts() {
            return order_sts;
        }

        public void setOrder_sts(String order_sts) {
            this.order_sts = order_sts;
        }

        public String getHousetype() {
            return housetype;
        }

        public void setHousetype(String housetype) {
            this.housetype = housetype;
        }

        /**
         * Returned exactly as set, with no parsing, so an empty or malformed date string passes
         * through unchanged.
         */
        public String getOrder_date() {
            return order_date;
        }

        public void setOrder_date(String order_date) {
            this.order_date = order_date;
        }


        /**
         * ShigongModel.Rows shares order_code, arr_man, arr_tel, arr_address, srv_man and srv_sts
         * with this class but has srv_mantel and no srv_tel, so code copying between the two must
         * map this field by hand.
         */
        public String getSrv_tel() {
            return srv_tel;
        }

        public void setSrv_tel(String srv_tel) {
            this.srv_tel = srv_tel;
        }

        public String getAz_headimage() {
            return az_headimage;
        }

        public void setAz_headimage(String az_headimage) {
            this.az_headimage = az_headimage;
        }

        public String getCl_date() {
            return cl_date;
        }

        public void setCl_date(String cl_date) {
            this.cl_date = cl_date;
        }

        public String getDh_sts() {
            return dh_sts;
        }

        public void setDh_sts(String dh_sts) {
            this.dh_sts = dh_sts;
        }

        public String getSjs() {
            return sjs;
        }

        public void setSjs(String sjs) {
            this.sjs = sjs;
        }

        public String getGroom_memo() {
            return groom_memo;
        }

        public void setGroom_memo(String groom_memo) {
            this.groom_memo = groom_memo;
        }

        /**
         * Like every accessor here, it returns the field reference without copying; since String
         * is immutable, a caller cannot change the row through the returned value.
         */
        public String getAz_tel() {
            return az_tel;
        }

        public void setAz_tel(String az_tel) {
            this.az_tel = az_tel;
        }
    }
}
