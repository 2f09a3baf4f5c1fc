/*
 * Pairs an int total with a list of rows of fourteen String fields. The setters store their
 * arguments and the getters return them, with no checks or computed values.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class ClientModel {

    /**
     * Set on its own and never compared with rows.size(), so the two can differ, for example total
     * 57 with a rows list of 10 entries. The default 0 also looks the same as a real zero.
     */
    private int total;
    /**
     * Null until setRows is called. getRows returns the stored list itself rather than a copy.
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

    public static class Rows {
        private String agent_code;
        private String order_desc;
        private String s_wxheadimage;
        /**
         * id is a String, so equality checks need equals rather than ==, because two separately
         * built "42" strings can compare false with ==.
         */
        private String id;
        private String zjlnsj;
        private String s_lxfs;
        private String ywy_tel;
        private String ywy_name;
        private String hxzh;
        private String kcc_id;
        private String hxmm;
        private String s_wxnick;
        /**
         * visit_hits is also text, so counts must be parsed before arithmetic:
         * Integer.parseInt("7") + 1 gives 8, while "7" + 1 concatenates to "71".
         */
        private String visit_hits;
        private String s_gender;

        public String getVisit_hits() {
            return visit_hits;
        }

        public void setVisit_hits(String visit_hits) {
            this.visit_hits = visit_hits;
        }

        public String getS_gender() {
            return s_gender;
        }

        public void setS_gender(String s_gender) {
            this.s_gender = s_gender;
        }

        public String getHxmm() {
            return hxmm;
        }

        public void setHxmm(String hxmm) {
            this.hxmm = hxmm;
        }

        public String getYwy_name() {
            return ywy_name;
        }

        public void setYwy_name(String ywy_name) {
            this.ywy_name = ywy_name;
        }

        public String getS_wxnick() {
            return s_wxnick;
        }

        public void setS_wxnick(String s_wxnick) {
            this.s_wxnick = s_wxnick;
        }

        public String getKcc_id() {
            return kcc_id;
        }

        public void setKcc_id(String kcc_id) {
            this.kcc_id = kcc_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAgent_code() {
            return agent_code;
        }

        public void setAgent_code(String agent_code) {
            this.agent_code = agent_code;
        }

        public String getOrder_desc() {
            return order_desc;
        }

        public void setOrder_desc(String order_desc) {
            this.order_desc = order_desc;
        }

        public String getS_wxheadimage() {
            return s_wxheadimage;
        }

        public void setS_wxheadimage(String s_wxheadimage) {
            this.s_wxheadimage = s_wxheadimage;
        }

        public String getZjlnsj() {
            return zjlnsj;
        }

        public void setZjlnsj(String zjlnsj) {
            this.zjlnsj = zjlnsj;
        }

        public String getS_lxfs() {
            return s_lxfs;
        }

        public void setS_lxfs(String s_lxfs) {
            this.s_lxfs = s_lxfs;
        }

        public String getYwy_tel() {
            return ywy_tel;
        }

        public void setYwy_tel(String ywy_tel) {
            this.ywy_tel = ywy_tel;
        }

        public String getHxzh() {
            return hxzh;
        }

        public void setHxzh(String hxzh) {
            this.hxzh = hxzh;
        }
    }
}
