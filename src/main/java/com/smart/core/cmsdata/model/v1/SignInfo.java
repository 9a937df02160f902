/*
 * Models a response whose data is one Sign holding a single int value. value has package access
 * and reads 0 until set.
 */
package com.smart.core.cmsdata.model.v1;

public class SignInfo extends BaseInfo {
    private Sign data;


    public Sign getData() {
        return data;
    }

    public void setData(Sign data) {
        this.data = data;
    }

    public static class Sign{
        int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
