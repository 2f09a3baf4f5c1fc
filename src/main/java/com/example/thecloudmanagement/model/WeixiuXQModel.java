/*
 * Holds detailed service-tracking records as a list of Rows, each bundling service progress, the
 * people involved, dates, before-and-after image references and a like count. Every record field
 * is a String and passes through its setter and getter unchanged. Dates, counts and phone numbers
 * must therefore be parsed outside this class if they are used as anything but text.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class WeixiuXQModel {
    /**
     * Null until setRows is called. Both accessors share the list by reference rather than copying
     * it, so changes a caller makes to it are seen here.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    /**
     * One tracking entry. It reuses field names from WeixiuModel.Rows such as track_id, srv_sts,
     * dh_sts, qh_sts and track_date, but it is a separate type, and track_date carries a different
     * label here. A matching name alone does not show that two values mean the same thing.
     */
    public static class Rows {
        private String srv_id;//服务id
        private String srv_result;//服务结果
        private String srv_sjdate;//实际上门日期
        private String track_content;//跟踪内容
        private String srv_yjdate;//预计完成日期
        private String srv_man;//上门师傅姓名
        private String track_man;//跟单员姓名
        private String srv_memo;//服务内容
        private String dh_sts;//状态
        /**
         * An unlabelled status field beside dh_sts and qh_sts. None of the three is limited to a
         * set of values or kept consistent with the others.
         */
        private String srv_sts;
        private String qh_sts;//区划状态
        private String track_date;//上门时间
        /**
         * A second timestamp, distinct from track_date. The two have separate accessors, so code
         * must call getTrack_date1 to get the submission time.
         */
        private String track_date1;//跟踪提交时间
        private String track_id;
        /**
         * Before-repair images use this id field plus max_imagepaths for the large image, and
         * after-repair images repeat the pattern with result_ prefixes. Nothing checks that the
         * two fields of a pair agree.
         */
        private String image_paths;//维修前图片id
        private String max_imagepaths;//维修前大图路径
        private String result_image_paths;//维修后图片id
        private String result_max_imagepaths;//维修后大图路径
        private String track_tel;//跟单员电话
        /**
         * A count held as text. Parse it before adding or comparing, and expect null if it was
         * never set.
         */
        private String agree_num;//点赞数量

        public String getResult_image_paths() {
            return result_image_paths;
        }

        public void setResult_image_paths(String result_image_paths) {
            this.result_image_paths = result_image_paths;
        }

        public String getTrack_tel() {
            return track_tel;
        }

        public void setTrack_tel(String track_tel) {
            this.track_tel = track_tel;
        }

        public String getTrack_man() {
            return track_man;
        }

        public void setTrack_man(String track_man) {
            this.track_man = track_man;
        }

        public String getImage_paths() {
            return image_paths;
        }

        public void setImage_paths(String image_paths) {
            this.image_paths = image_paths;
        }

        public String getSrv_sts() {
            return srv_sts;
        }

        public void setSrv_sts(String srv_sts) {
            this.srv_sts = srv_sts;
        }

        public String getResult_max_imagepaths() {
            return result_max_imagepaths;
        }

        public void setResult_max_imagepaths(String result_max_imagepaths) {
            this.result_max_imagepaths = result_max_imagepaths;
        }

        public String getMax_imagepaths() {
            return max_imagepaths;
        }

        public void setMax_imagepaths(String max_imagepaths) {
            this.max_imagepaths = max_imagepaths;
        }

        public String getTrack_content() {
            return track_content;
        }

        public void setTrack_content(String track_content) {
            this.track_content = track_content;
        }

        public String getAgree_num() {
            return agree_num;
        }

        public void setAgree_num(String agree_num) {
            this.agree_num = agree_num;
        }

        public String getQh_sts() {
            return qh_sts;
        }

        public void setQh_sts(String qh_sts) {
            this.qh_sts = qh_sts;
        }

        public String getTrack_date1() {
            return track_date1;
        }

        public void setTrack_date1(String track_date1) {
            this.track_date1 = track_date1;
        }

        public String getSrv_man() {
            return srv_man;
        }

        public void setSrv_man(String srv_man) {
            this.srv_man = srv_man;
        }

        public String getSrv_memo() {
            return srv_memo;
        }

        public void setSrv_memo(String srv_memo) {
            this.srv_memo = srv_memo;
        }

        public String getTrack_id() {
            return track_id;
        }

        public void setTrack_id(String track_id) {
            this.track_id = track_id;
        }

        public String getSrv_yjdate() {
            return srv_yjdate;
        }

        public void setSrv_yjdate(String srv_yjdate) {
            this.srv_yjdate = srv_yjdate;
        }

        public String getTrack_date() {
            return track_date;
        }

        public void setTrack_date(String track_date) {
            this.track_date = track_date;
        }

        public String getSrv_id() {
            return srv_id;
        }

        public void setSrv_id(String srv_id) {
            this.srv_id = srv_id;
        }

        public String getSrv_result() {
            return srv_result;
        }

        public void setSrv_result(String srv_result) {
            this.srv_result = srv_result;
        }

        public String getDh_sts() {
            return dh_sts;
        }

        public void setDh_sts(String dh_sts) {
            this.dh_sts = dh_sts;
        }

        public String getSrv_sjdate() {
            return srv_sjdate;
        }

        public void setSrv_sjdate(String srv_sjdate) {
            this.srv_sjdate = srv_sjdate;
        }
    }
}
