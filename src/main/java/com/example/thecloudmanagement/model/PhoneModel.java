/*
 * Holds a list of rows, each a flat record of fifteen String fields with matching getters and
 * setters. Values are stored and returned exactly as given, with no checks or conversions, and
 * stay null until set.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class PhoneModel {
    private List<Rows> rows;

    /**
     * Returns the stored list itself, so changes made through it affect this model; it is null
     * until setRows is called, so callers must check before iterating.
     */
    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so a row can be created on its own; the other models also declare a class
     * named Rows, so refer to this one as PhoneModel.Rows when more than one is imported.
     */
    public static class Rows {
        private String dept;
        private String wx_headimage;
        private String dzjc;
        private String lxfs;
        private String yhh;
        private String dz;
        private String sts;
        private String share_type;
        private String design_company;
        private String yhxm;
        private String ywys;
        private String bm;
        private String sszg;
        private String yhjb;
        /**
         * Kept as a String, so leading zeros and long digit runs survive exactly; converting it to
         * a number would drop leading zeros, and a 20-digit value overflows long, whose maximum
         * has 19 digits.
         */
        private String card_no;

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public String getShare_type() {
            return share_type;
        }

        public void setShare_type(String share_type) {
            this.share_type = share_type;
        }

        public String getDesign_company() {
            return design_company;
        }

        public void setDesign_company(String design_company) {
            this.design_company = design_company;
        }

        public String getDzjc() {
            return dzjc;
        }

        public void setDzjc(String dzjc) {
            this.dzjc = dzjc;
        }

        public String getYwys() {
            return ywys;
        }

        public void setYwys(String ywys) {
            this.ywys = ywys;
        }

        /**
         * sts, share_type and yhjb are free text; no set of allowed values is enforced here, so
         * any comparison against expected codes must happen in the caller.
         */
        public String getSts() {
            return sts;
        }

        public void setSts(String sts) {
            this.sts = sts;
        }

        public String getWx_headimage() {
            return wx_headimage;
        }

        public void setWx_headimage(String wx_headimage) {
            this.wx_headimage = wx_headimage;
        }

        public String getDz() {
            return dz;
        }

        public void setDz(String dz) {
            this.dz = dz;
        }

        public String getYhh() {
            return yhh;
        }

        public void setYhh(String yhh) {
            this.yhh = yhh;
        }

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public String getLxfs() {
            return lxfs;
        }

        public void setLxfs(String lxfs) {
            this.lxfs = lxfs;
        }

        public String getBm() {
            return bm;
        }

        public void setBm(String bm) {
            this.bm = bm;
        }

        public String getSszg() {
            return sszg;
        }

        public void setSszg(String sszg) {
            this.sszg = sszg;
        }

        public String getYhxm() {
            return yhxm;
        }

        public void setYhxm(String yhxm) {
            this.yhxm = yhxm;
        }

        public String getYhjb() {
            return yhjb;
        }

        public void setYhjb(String yhjb) {
            this.yhjb = yhjb;
        }
    }
}
