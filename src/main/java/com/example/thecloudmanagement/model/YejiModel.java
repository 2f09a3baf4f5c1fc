/*
 * Holds per-staff performance rows, each Rows pairing a name and level with counts and amounts.
 * Most values are Strings, including the wage amount, and only jrhke, qdhte and lxwke are numeric,
 * so they alone can be summed without parsing.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class YejiModel {
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * One staff row. Its fields default to null, except qdhte and lxwke, which default to 0.0
     * because they are primitives.
     */
    public static class Rows {
        //跟单员名字
        private String yhxm;
        //跟单员开发客户数
        private String cjkhs;
        //跟单员当日回款额
        private Double jrhke;
        //跟单员签单合同额
        private double qdhte;
        //跟单员回访客户数
        private String rzbxs;
        //跟单员推荐下单的客户或联系人数
        private String rzcys;
        //实际到店客户数
        private String jdkhs;
        //跟单员工资金额
        private String yggz;
        //跟单员下次预约客户数
        private String xzkhs;
        //跟单员联系未签单客户数
        private double lxwke;
        //跟单员级别
        private String yhjb;

        public String getXzkhs() {
            return xzkhs;
        }

        public void setXzkhs(String xzkhs) {
            this.xzkhs = xzkhs;
        }

        /**
         * Returns the boxed Double, which is null when never set. Unboxing it into a double, as
         * arithmetic does, would then throw a NullPointerException.
         */
        public Double getJrhke() {
            return jrhke;
        }

        public void setJrhke(Double jrhke) {
            this.jrhke = jrhke;
        }

        public double getQdhte() {
            return qdhte;
        }

        public void setQdhte(double qdhte) {
            this.qdhte = qdhte;
        }

        public String getJdkhs() {
            return jdkhs;
        }

        public void setJdkhs(String jdkhs) {
            this.jdkhs = jdkhs;
        }

        public String getYggz() {
            return yggz;
        }

        public void setYggz(String yggz) {
            this.yggz = yggz;
        }

        public String getRzbxs() {
            return rzbxs;
        }

        public void setRzbxs(String rzbxs) {
            this.rzbxs = rzbxs;
        }

        public String getRzcys() {
            return rzcys;
        }

        public void setRzcys(String rzcys) {
            this.rzcys = rzcys;
        }

        public String getCjkhs() {
            return cjkhs;
        }

        public void setCjkhs(String cjkhs) {
            this.cjkhs = cjkhs;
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

        /**
         * Primitive like qdhte, so an unset value reads as 0.0 rather than null and cannot be told
         * apart from a real zero, even though its label describes a customer count.
         */
        public double getLxwke() {
            return lxwke;
        }

        public void setLxwke(double lxwke) {
            this.lxwke = lxwke;
        }
    }
}
