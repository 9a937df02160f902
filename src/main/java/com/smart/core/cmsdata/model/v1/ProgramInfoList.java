/*
 * Models a list response whose data is a list of LiveProgram entries, each with record, time and
 * title strings and the ints enabled, seq, state and isPlaying. LiveProgram is an inner class, so
 * entries are created through an enclosing ProgramInfoList.
 */
package com.smart.core.cmsdata.model.v1;

import java.util.List;

public class ProgramInfoList extends BaseInfo {
    private List<LiveProgram> data;

    public List<LiveProgram> getData() {
        return data;
    }

    public void setData(List<LiveProgram> data) {
        this.data = data;
    }

    public class LiveProgram {
        private String record;

        private String time;

        private String title;

        private int enabled;
        private int seq;
        private int state;
        /**
         * The only field with an explicit default, 0. It is read by isPlaying() and written by
         * setPlaying(int), which return and take an int, not a boolean.
         */
        private int isPlaying = 0;

        public int getEnabled() {
            return enabled;
        }

        public int isPlaying() {
            return isPlaying;
        }

        public String getRecord() {
            return record;
        }

        public int getSeq() {
            return seq;
        }

        public int getState() {
            return state;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public void setPlaying(int playing) {
            isPlaying = playing;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
