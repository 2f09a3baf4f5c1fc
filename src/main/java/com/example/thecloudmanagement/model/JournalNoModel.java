/*
 * Wraps the staff rows of two list queries, each row holding wx_headimage and yhxm as Strings. One
 * class serves both queries, so callers cannot tell from a row which query it came from.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 未写日志 / 未打卡的员工 (RIZHI_NO_API, DAKA_NO_API)
 */
public class JournalNoModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String wx_headimage;
        private String yhxm;

        public String getWx_headimage() {
            return wx_headimage;
        }

        public void setWx_headimage(String wx_headimage) {
            this.wx_headimage = wx_headimage;
        }

        public String getYhxm() {
            return yhxm;
        }

        public void setYhxm(String yhxm) {
            this.yhxm = yhxm;
        }
    }
}
