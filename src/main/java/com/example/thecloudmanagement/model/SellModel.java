/*
 * Pairs an int total with a list of rows, each a flat record of seventeen String fields with plain
 * getters and setters. The two top-level fields are set independently, so nothing keeps total
 * equal to the number of rows. Every row value is stored and returned as given, without parsing or
 * checks. A row value stays null until set, and total stays 0 until set.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class SellModel {
    /**
     * A primitive int that defaults to 0, so an unset total reads as 0 even when rows is not
     * empty; after setRows with three rows and no setTotal call, getTotal still returns 0.
     */
    private int total;
    private List<Rows> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy, and null until setRows runs, so a null check is
     * needed before iterating; the list size need not match getTotal.
     */
    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * Static nested and independent of any SellModel instance; refer to it as SellModel.Rows when
     * other models' Rows classes are also imported.
     */
    public static class Rows {
        /**
         * width and height are Strings, so numeric use needs Integer.parseInt or similar, which
         * throws on null or non-numeric text, and no check keeps either value positive.
         */
        private String width;
        private String pic_id;
        private String ext_name;
        private String full_path;
        private String style;
        private String agent_name;
        private String short_path;
        private String brand_code;
        /**
         * The price is held as text; parsing it to double and adding values can introduce binary
         * rounding (0.1 + 0.2 gives 0.30000000000000004), while new BigDecimal built from the
         * string keeps the exact decimal.
         */
        private String pic_price;
        private String pic_name;
        private String add_time;
        private String agent_code;
        private String pic_position;
        private String pic_code;
        private String housetype;
        private String pic_mj;
        private String height;

        public String getBrand_code() {
            return brand_code;
        }

        public void setBrand_code(String brand_code) {
            this.brand_code = brand_code;
        }

        public String getPic_id() {
            return pic_id;
        }

        public void setPic_id(String pic_id) {
            this.pic_id = pic_id;
        }

        public String getPic_price() {
            return pic_price;
        }

        public void setPic_price(String pic_price) {
            this.pic_price = pic_price;
        }

        public String getAgent_name() {
            return agent_name;
        }

        public void setAgent_name(String agent_name) {
            this.agent_name = agent_name;
        }

        public String getPic_mj() {
            return pic_mj;
        }

        public void setPic_mj(String pic_mj) {
            this.pic_mj = pic_mj;
        }

        public String getPic_code() {
            return pic_code;
        }

        public void setPic_code(String pic_code) {
            this.pic_code = pic_code;
        }

        public String getExt_name() {
            return ext_name;
        }

        public void setExt_name(String ext_name) {
            this.ext_name = ext_name;
        }

        public String getPic_name() {
            return pic_name;
        }

        public void setPic_name(String pic_name) {
            this.pic_name = pic_name;
        }

        public String getHousetype() {
            return housetype;
        }

        public void setHousetype(String housetype) {
            this.housetype = housetype;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getPic_position() {
            return pic_position;
        }

        public void setPic_position(String pic_position) {
            this.pic_position = pic_position;
        }

        public String getAgent_code() {
            return agent_code;
        }

        public void setAgent_code(String agent_code) {
            this.agent_code = agent_code;
        }

        /**
         * full_path and short_path are separate fields; neither is derived from the other or from
         * ext_name here, so each must be set on its own.
         */
        public String getFull_path() {
            return full_path;
        }

        public void setFull_path(String full_path) {
            this.full_path = full_path;
        }

        public String getShort_path() {
            return short_path;
        }

        public void setShort_path(String short_path) {
            this.short_path = short_path;
        }

        /**
         * Returned as the plain String that was set, with no date parsing or format check, so
         * ordering rows by this value as text depends on a consistent layout.
         */
        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }
}
