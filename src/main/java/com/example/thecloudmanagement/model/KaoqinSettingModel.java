/*
 * Holds attendance-setting rows: agent_address, sb_time, xb_time and city, all as Strings. rows is
 * null until setRows is called.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 考勤设置 (KAOQIN_SETTING_API)
 */
public class KaoqinSettingModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String agent_address;
        /**
         * The times stay as unparsed Strings, and this class fixes no format, so any comparison
         * with a clock time needs the caller to parse them and handle bad text.
         */
        private String sb_time;
        private String xb_time;
        private String city;

        public String getAgent_address() {
            return agent_address;
        }

        public void setAgent_address(String agent_address) {
            this.agent_address = agent_address;
        }

        public String getSb_time() {
            return sb_time;
        }

        public void setSb_time(String sb_time) {
            this.sb_time = sb_time;
        }

        public String getXb_time() {
            return xb_time;
        }

        public void setXb_time(String xb_time) {
            this.xb_time = xb_time;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
