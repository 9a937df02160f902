package com.smart.core.cmsdata.model.v1;

import java.util.List;

/**
 * Response wrapper whose payload is the list of zones (tags) of a circle column.
 */
public class CircleTopListBean extends BaseInfo {
    /**
     * Null when the response has no data field; callers check before listing zones.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so the page can build an extra "all" entry itself.
     */
    public static class DataBean {
        /**
         * Gson leaves id and typeid at 0 when their fields are missing.
         */
        private int id;
        private String name;
        private int typeid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }
    }
}
