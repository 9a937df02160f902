/*
 * Bundles one list of BannerInfoList.BannerInfo and two lists of NewsInfoList.NewsInfo so they
 * travel as one object. It does not extend BaseInfo, and each list stays null until its setter is
 * called. The accessors keep the m prefix, as in getmBaners.
 */
package com.smart.core.cmsdata.model.v1;

import java.util.List;

public class IndexData {
    private List<BannerInfoList.BannerInfo> mBaners;//推荐区数据集合
    private List<NewsInfoList.NewsInfo> mHots;//头条数据集合
    private List<NewsInfoList.NewsInfo> mItems;//资讯数据集合

    public List<BannerInfoList.BannerInfo> getmBaners() {
        return mBaners;
    }

    public List<NewsInfoList.NewsInfo> getmHots() {
        return mHots;
    }

    public List<NewsInfoList.NewsInfo> getmItems() {
        return mItems;
    }

    public void setmBaners(List<BannerInfoList.BannerInfo> mBaners) {
        this.mBaners = mBaners;
    }

    public void setmHots(List<NewsInfoList.NewsInfo> mHots) {
        this.mHots = mHots;
    }

    public void setmItems(List<NewsInfoList.NewsInfo> mItems) {
        this.mItems = mItems;
    }
}
