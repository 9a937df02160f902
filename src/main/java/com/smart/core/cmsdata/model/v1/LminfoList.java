/*
 * Carries a single ColData object, not a list, as its data on top of BaseInfo.
 */
package com.smart.core.cmsdata.model.v1;

public class LminfoList extends BaseInfo {

    private ColData data;

    public ColData getData() {
        return data;
    }

    public void setData(ColData data) {
        this.data = data;
    }
}
