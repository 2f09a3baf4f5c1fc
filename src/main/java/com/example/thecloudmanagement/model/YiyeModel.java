/*
 * Holds a page of user records as a total count plus a list of Rows. Each Rows is a set of String
 * fields covering identity, contact details, the assigned agent and sharing information. Values
 * pass through setters and getters unchanged, and the class does not tie total to the list's size.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class YiyeModel {
    /**
     * A primitive int, so it reads 0 before setTotal is called. A zero here does not prove the
     * list is empty.
     */
    private int total;//总数量
    /**
     * Null until setRows is called. The stored list is the caller's own object, and getRows
     * returns it as is.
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
     * One user record. yhid, agent_code and wx_openid are separate identifiers with independent
     * accessors, and none of them is required to be present.
     */
    public static class Rows {
        private String yhxm;//用户姓名
        private String xb;//性别
        private String ywy;//跟单员名字
        private String agent_code;//跟单员id
        private String yhid;
        /**
         * ywy_tel and lxfs carry the same label but are separate fields, so reading one does not
         * return the other's value.
         */
        private String ywy_tel;//联系方式
        private String ycjs;//疑难杂症介绍
        /**
         * This yes-or-no answer is stored as a String, so callers compare text values rather than
         * test a boolean, and null means it was never set.
         */
        private String isusekcc;//是否使用库存产品
        private String lxfs;//联系方式
        private String dz;//地址
        private String sr;//生日
        private String tds;//硬装图等数
        private String design_company;//设计公司
        private String wx_headimage;
        /**
         * Held as text, with no set of allowed values enforced here.
         */
        private String share_type;// 分享类型
        private String wx_openid;//微信用户id

        public String getYhid() {
            return yhid;
        }

        public void setYhid(String yhid) {
            this.yhid = yhid;
        }

        public String getTds() {
            return tds;
        }

        public void setTds(String tds) {
            this.tds = tds;
        }

        public String getWx_openid() {
            return wx_openid;
        }

        public void setWx_openid(String wx_openid) {
            this.wx_openid = wx_openid;
        }

        public String getShare_type() {
            return share_type;
        }

        public void setShare_type(String share_type) {
            this.share_type = share_type;
        }

        public String getWx_headimage() {
            return wx_headimage;
        }

        public void setWx_headimage(String wx_headimage) {
            this.wx_headimage = wx_headimage;
        }

        public String getDesign_company() {
            return design_company;
        }

        public void setDesign_company(String design_company) {
            this.design_company = design_company;
        }

        public String getDz() {
            return dz;
        }

        public void setDz(String dz) {
            this.dz = dz;
        }

        public String getXb() {
            return xb;
        }

        public void setXb(String xb) {
            this.xb = xb;
        }

        public String getYwy() {
            return ywy;
        }

        public void setYwy(String ywy) {
            this.ywy = ywy;
        }

        public String getLxfs() {
            return lxfs;
        }

        public void setLxfs(String lxfs) {
            this.lxfs = lxfs;
        }

        public String getAgent_code() {
            return agent_code;
        }

        public void setAgent_code(String agent_code) {
            this.agent_code = agent_code;
        }

        public String getYcjs() {
            return ycjs;
        }

        public void setYcjs(String ycjs) {
            this.ycjs = ycjs;
        }

        public String getYhxm() {
            return yhxm;
        }

        public void setYhxm(String yhxm) {
            this.yhxm = yhxm;
        }

        public String getIsusekcc() {
            return isusekcc;
        }

        public void setIsusekcc(String isusekcc) {
            this.isusekcc = isusekcc;
        }

        public String getSr() {
            return sr;
        }

        public void setSr(String sr) {
            this.sr = sr;
        }

        public String getYwy_tel() {
            return ywy_tel;
        }

        public void setYwy_tel(String ywy_tel) {
            this.ywy_tel = ywy_tel;
        }
    }
}
