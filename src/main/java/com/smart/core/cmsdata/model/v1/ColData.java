/*
 * Holds three lists for one payload: topitems and items of NewsInfoList.NewsInfo, and banner of
 * BannerInfoList.BannerInfo. LminfoList carries it as its data. Unlike the list models it does not
 * extend BaseInfo, and each list stays null until its setter is called.
 */
package com.smart.core.cmsdata.model.v1;

import java.util.List;

public class ColData{
    private List<NewsInfoList.NewsInfo> topitems;
    private List<NewsInfoList.NewsInfo> items;
    private List<BannerInfoList.BannerInfo> banner;

    public List<BannerInfoList.BannerInfo> getBanner() {
        return banner;
    }

    public List<NewsInfoList.NewsInfo> getItems() {
        return items;
    }

    public List<NewsInfoList.NewsInfo> getTopitems() {
        return topitems;
    }

    public void setBanner(List<BannerInfoList.BannerInfo> banner) {
        this.banner = banner;
    }

    public void setItems(List<NewsInfoList.NewsInfo> items) {
        this.items = items;
    }

    public void setTopitems(List<NewsInfoList.NewsInfo> topitems) {
        this.topitems = topitems;
    }
}
