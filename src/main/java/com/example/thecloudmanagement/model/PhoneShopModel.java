/*
 * Lists the shops a phone number can join. Each row gives agent_name, agent_code and brand_code as
 * Strings. rows stays null until setRows is called, and getRows returns that list itself.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

/**
 * 手机号可加入的店铺 (JOIN_SHOP_API)
 */
public class PhoneShopModel {

    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String agent_name;
        /**
         * The fields are plain Strings with no checks, so an empty or null code is stored as
         * given.
         */
        private String agent_code;
        private String brand_code;

        public String getAgent_name() {
            return agent_name;
        }

        public void setAgent_name(String agent_name) {
            this.agent_name = agent_name;
        }

        public String getAgent_code() {
            return agent_code;
        }

        public void setAgent_code(String agent_code) {
            this.agent_code = agent_code;
        }

        public String getBrand_code() {
            return brand_code;
        }

        public void setBrand_code(String brand_code) {
            this.brand_code = brand_code;
        }
    }
}
