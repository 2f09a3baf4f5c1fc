/*
 * Wraps a list of rows with four String fields, video_url, video_time, img_url and train_name,
 * each kept as the text passed to its setter.
 */
package com.example.thecloudmanagement.model;

import java.util.List;

public class KccVideoModel {

    /**
     * Null until setRows is called. getRows returns the stored reference, not a copy.
     */
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public static class Rows {
        private String video_url;
        /**
         * video_time is a String, so sorting by it with compareTo is by characters, and "9" sorts
         * after "10". Numeric handling needs parsing first.
         */
        private String video_time;
        private String img_url;
        private String train_name;

        public String getVideo_time() {
            return video_time;
        }

        public void setVideo_time(String video_time) {
            this.video_time = video_time;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getTrain_name() {
            return train_name;
        }

        public void setTrain_name(String train_name) {
            this.train_name = train_name;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
