/*
 * Holds a reply made of two text fields and a list of Session records, all stored as plain mutable
 * data with no logic. Each getter returns exactly what its setter last stored, and anything never
 * set stays null, since every field in both classes is a String or a List. Nothing links reason
 * and result to the contents of session, and nothing checks, parses or orders values, so callers
 * decide how to read them and must cope with nulls and empty lists. Both classes keep the implicit
 * no-argument constructor, so they are created empty and filled through setters.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class LoginModel {

    /**
     * Free text with no tie to result; it may stay null even when result is set, so read it with a
     * null check.
     */
    private String reason;
    /**
     * Kept as String, so any test of its value goes through equals rather than ==; with the
     * constant on the left, as in constant.equals(result), a result that was never set gives false
     * instead of a NullPointerException.
     */
    private String result;
    /**
     * Null until setSession; when present it can still be empty, and get(0) on an empty list
     * throws IndexOutOfBoundsException, so check the size before reading the first entry.
     */
    private List<Session> session;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<Session> getSession() {
        return session;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so changes made to that list
     * afterwards show through getSession.
     */
    public void setSession(List<Session> session) {
        this.session = session;
    }

    /**
     * Static nested, so it can be built on its own without a LoginModel; it overrides neither
     * equals nor hashCode, so two sessions with identical text compare unequal and cannot stand in
     * for each other as map keys.
     */
    public static class Session {

        /**
         * Every field in Session is a String, including those whose names suggest numbers, dates
         * or switches; each keeps the exact capitalisation it is declared with, and its accessors
         * repeat that spelling, as getDATE and setDATE do.
         */
        private String DATE;
        private String MONTH;
        private String FLAG;
        private String QXCD;
        private String QXQT;
        private String DWDM;
        private String QXCK;
        private String ZOOM;
        private String BRAND_NAME;
        private String ZS;
        /**
         * LAT, LON and ZOOM are text, so any numeric use needs parsing first; Double.parseDouble
         * throws NumberFormatException on empty or non-numeric text and NullPointerException on
         * null.
         */
        private String LAT;
        private String DAY;
        private String BGCOLOR;
        /**
         * AUTHAMOUNT, MAX_GDS and MAX_HSTS likewise hold text; Integer.parseInt throws
         * NumberFormatException on null, on empty text and on values outside the int range, so
         * text of 3000000000 fails even though it is all digits, because it exceeds 2147483647.
         */
        private String AUTHAMOUNT;
        private String BGIMAGE;
        private String QXSH;
        /**
         * CURTIME, CURDATE, CURSHORTDATE, DATE, YEAR, MONTH and DAY are stored independently, so
         * nothing keeps them describing the same moment, and none is refreshed after it is set.
         */
        private String CURTIME;
        private String GXF;
        private String SJ;
        private String GXF_TYPE;
        private String YEAR;
        private String URL;
        private String QXTS;
        private String QXDJ;
        /**
         * LASTDAYSOFCURMONTH and FIRSTDAYSOFCURMONTH are separate strings; nothing here checks
         * them against each other or against MONTH.
         */
        private String LASTDAYSOFCURMONTH;
        private String LON;
        private String DAYCN;
        private String MAX_GDS;
        private String YHDM;
        /**
         * ALLOWDISCOUNT, IS_SHARE and FLAG are text rather than boolean, so tests need equals with
         * the constant first to tolerate null; a value with extra spaces will not match, since
         * nothing here trims.
         */
        private String ALLOWDISCOUNT;
        private String WARE;
        private String SYSTEMFHD;
        private String IP;
        private String TITLE;
        private String SYSTEMTYD;
        private String CURSHORTDATE;
        private String ADH_AGENTCODE;
        private String IS_SHARE;
        private String YHJB;
        private String ZFB_EWM;
        /**
         * WX_HEADIMAGE, AGENT_HEADIMAGE, BGIMAGE and URL are kept exactly as given; no format or
         * reachability check happens in this class.
         */
        private String WX_HEADIMAGE;
        private String FIRSTDAYSOFCURMONTH;
        private String SYSTEMBHD;
        private String WX_OPENID;
        private String MAX_HSTS;
        private String AGENT;
        private String WX_EWM;
        private String AGENT_HEADIMAGE;
        /**
         * NEWSDATE and NEWSDATEE are two distinct fields despite the near-identical names, each
         * with its own accessor pair, so a change to one leaves the other as it was.
         */
        private String NEWSDATE;
        private String WX_NICK;
        private String NEWSDATEE;
        private String XM;
        private String CURDATE;
        private String YHZ;
        private String YHZEG;

        public String getMONTH() {
            return MONTH;
        }

        public void setMONTH(String MONTH) {
            this.MONTH = MONTH;
        }

        public String getFLAG() {
            return FLAG;
        }

        public void setFLAG(String FLAG) {
            this.FLAG = FLAG;
        }

        public String getQXCD() {
            return QXCD;
        }

        public void setQXCD(String QXCD) {
            this.QXCD = QXCD;
        }

        public String getQXQT() {
            return QXQT;
        }

        public void setQXQT(String QXQT) {
            this.QXQT = QXQT;
        }

        public String getDWDM() {
            return DWDM;
        }

        public void setDWDM(String DWDM) {
            this.DWDM = DWDM;
        }

        public String getQXCK() {
            return QXCK;
        }

        public void setQXCK(String QXCK) {
            this.QXCK = QXCK;
        }

        public String getZOOM() {
            return ZOOM;
        }

        public void setZOOM(String ZOOM) {
            this.ZOOM = ZOOM;
        }

        public String getBRAND_NAME() {
            return BRAND_NAME;
        }

        public void setBRAND_NAME(String BRAND_NAME) {
            this.BRAND_NAME = BRAND_NAME;
        }

        public String getZS() {
            return ZS;
        }

        public void setZS(String ZS) {
            this.ZS = ZS;
        }

        public String getLAT() {
            return LAT;
        }

        public void setLAT(String LAT) {
            this.LAT = LAT;
        }

        public String getDAY() {
            return DAY;
        }

        public void setDAY(String DAY) {
            this.DAY = DAY;
        }

        public String getBGCOLOR() {
            return BGCOLOR;
        }

        public void setBGCOLOR(String BGCOLOR) {
            this.BGCOLOR = BGCOLOR;
        }

        public String getAUTHAMOUNT() {
            return AUTHAMOUNT;
        }

        public void setAUTHAMOUNT(String AUTHAMOUNT) {
            this.AUTHAMOUNT = AUTHAMOUNT;
        }

        public String getBGIMAGE() {
            return BGIMAGE;
        }

        public void setBGIMAGE(String BGIMAGE) {
            this.BGIMAGE = BGIMAGE;
        }

        public String getQXSH() {
            return QXSH;
        }

        public void setQXSH(String QXSH) {
            this.QXSH = QXSH;
        }

        public String getCURTIME() {
            return CURTIME;
        }

        public void setCURTIME(String CURTIME) {
            this.CURTIME = CURTIME;
        }

        public String getGXF() {
            return GXF;
        }

        public void setGXF(String GXF) {
            this.GXF = GXF;
        }

        public String getSJ() {
            return SJ;
        }

        public void setSJ(String SJ) {
            this.SJ = SJ;
        }

        public String getGXF_TYPE() {
            return GXF_TYPE;
        }

        public void setGXF_TYPE(String GXF_TYPE) {
            this.GXF_TYPE = GXF_TYPE;
        }

        public String getYEAR() {
            return YEAR;
        }

        public void setYEAR(String YEAR) {
            this.YEAR = YEAR;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getQXTS() {
            return QXTS;
        }

        public void setQXTS(String QXTS) {
            this.QXTS = QXTS;
        }

        public String getQXDJ() {
            return QXDJ;
        }

        public void setQXDJ(String QXDJ) {
            this.QXDJ = QXDJ;
        }

        public String getLASTDAYSOFCURMONTH() {
            return LASTDAYSOFCURMONTH;
        }

        public void setLASTDAYSOFCURMONTH(String LASTDAYSOFCURMONTH) {
            this.LASTDAYSOFCURMONTH = LASTDAYSOFCURMONTH;
        }

        public String getLON() {
            return LON;
        }

        public void setLON(String LON) {
            this.LON = LON;
        }

        public String getDAYCN() {
            return DAYCN;
        }

        public void setDAYCN(String DAYCN) {
            this.DAYCN = DAYCN;
        }

        public String getMAX_GDS() {
            return MAX_GDS;
        }

        public void setMAX_GDS(String MAX_GDS) {
            this.MAX_GDS = MAX_GDS;
        }

        public String getYHDM() {
            return YHDM;
        }

        public void setYHDM(String YHDM) {
            this.YHDM = YHDM;
        }

        public String getALLOWDISCOUNT() {
            return ALLOWDISCOUNT;
        }

        public void setALLOWDISCOUNT(String ALLOWDISCOUNT) {
            this.ALLOWDISCOUNT = ALLOWDISCOUNT;
        }

        public String getWARE() {
            return WARE;
        }

        public void setWARE(String WARE) {
            this.WARE = WARE;
        }

        public String getSYSTEMFHD() {
            return SYSTEMFHD;
        }

        public void setSYSTEMFHD(String SYSTEMFHD) {
            this.SYSTEMFHD = SYSTEMFHD;
        }

        public String getIP() {
            return IP;
        }

        public void setIP(String IP) {
            this.IP = IP;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getSYSTEMTYD() {
            return SYSTEMTYD;
        }

        public void setSYSTEMTYD(String SYSTEMTYD) {
            this.SYSTEMTYD = SYSTEMTYD;
        }

        public String getCURSHORTDATE() {
            return CURSHORTDATE;
        }

        public void setCURSHORTDATE(String CURSHORTDATE) {
            this.CURSHORTDATE = CURSHORTDATE;
        }

        public String getADH_AGENTCODE() {
            return ADH_AGENTCODE;
        }

        public void setADH_AGENTCODE(String ADH_AGENTCODE) {
            this.ADH_AGENTCODE = ADH_AGENTCODE;
        }

        public String getIS_SHARE() {
            return IS_SHARE;
        }

        public void setIS_SHARE(String IS_SHARE) {
            this.IS_SHARE = IS_SHARE;
        }

        public String getYHJB() {
            return YHJB;
        }

        public void setYHJB(String YHJB) {
            this.YHJB = YHJB;
        }

        public String getZFB_EWM() {
            return ZFB_EWM;
        }

        public void setZFB_EWM(String ZFB_EWM) {
            this.ZFB_EWM = ZFB_EWM;
        }

        public String getWX_HEADIMAGE() {
            return WX_HEADIMAGE;
        }

        public void setWX_HEADIMAGE(String WX_HEADIMAGE) {
            this.WX_HEADIMAGE = WX_HEADIMAGE;
        }

        public String getFIRSTDAYSOFCURMONTH() {
            return FIRSTDAYSOFCURMONTH;
        }

        public void setFIRSTDAYSOFCURMONTH(String FIRSTDAYSOFCURMONTH) {
            this.FIRSTDAYSOFCURMONTH = FIRSTDAYSOFCURMONTH;
        }

        public String getSYSTEMBHD() {
            return SYSTEMBHD;
        }

        public void setSYSTEMBHD(String SYSTEMBHD) {
            this.SYSTEMBHD = SYSTEMBHD;
        }

        public String getWX_OPENID() {
            return WX_OPENID;
        }

        public void setWX_OPENID(String WX_OPENID) {
            this.WX_OPENID = WX_OPENID;
        }

        public String getMAX_HSTS() {
            return MAX_HSTS;
        }

        public void setMAX_HSTS(String MAX_HSTS) {
            this.MAX_HSTS = MAX_HSTS;
        }

        public String getAGENT() {
            return AGENT;
        }

        public void setAGENT(String AGENT) {
            this.AGENT = AGENT;
        }

        public String getWX_EWM() {
            return WX_EWM;
        }

        public void setWX_EWM(String WX_EWM) {
            this.WX_EWM = WX_EWM;
        }

        public String getAGENT_HEADIMAGE() {
            return AGENT_HEADIMAGE;
        }

        public void setAGENT_HEADIMAGE(String AGENT_HEADIMAGE) {
            this.AGENT_HEADIMAGE = AGENT_HEADIMAGE;
        }

        public String getNEWSDATE() {
            return NEWSDATE;
        }

        public void setNEWSDATE(String NEWSDATE) {
            this.NEWSDATE = NEWSDATE;
        }

        public String getWX_NICK() {
            return WX_NICK;
        }

        public void setWX_NICK(String WX_NICK) {
            this.WX_NICK = WX_NICK;
        }

        public String getNEWSDATEE() {
            return NEWSDATEE;
        }

        public void setNEWSDATEE(String NEWSDATEE) {
            this.NEWSDATEE = NEWSDATEE;
        }

        public String getXM() {
            return XM;
        }

        public void setXM(String XM) {
            this.XM = XM;
        }

        public String getCURDATE() {
            return CURDATE;
        }

        public void setCURDATE(String CURDATE) {
            this.CURDATE = CURDATE;
        }

        public String getYHZ() {
            return YHZ;
        }

        public void setYHZ(String YHZ) {
            this.YHZ = YHZ;
        }

        public String getYHZEG() {

            return YHZEG;
        }

        public void setYHZEG(String YHZEG) {
            this.YHZEG = YHZEG;
        }

        /**
         * Declared first among the fields but given its accessors last; position in the class has
         * no effect on how the field is read or written.
         */
        public String getDATE() {
            return DATE;
        }

        public void setDATE(String DATE) {
            this.DATE = DATE;
        }
    }
}
