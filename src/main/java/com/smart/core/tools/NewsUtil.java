/*
 * Turns a tapped news or banner item into an activity launch. showNewsContent first handles one
 * special item that needs a logged-in user, then switches on the item's ctype to open the article,
 * picture, column or web-page screen through the Go helpers. showBannerContent copies a banner's
 * fields into a news item so banners follow the same routing. The web-page path checks login for
 * one fixed URL and appends the user's sid to it before passing the page options on.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.Intent;

import com.smart.core.cmsdata.model.v1.BannerInfoList;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.cmsdata.model.v1.WapOpinion;
import com.smart.longquan.activity.NewsInforActivity;
import com.smart.longquan.activity.ScanPictureActivity;
import com.smart.longquan.activity.ShowWapActivity;
import com.smart.longquan.activity.TypeinforActivity;
import com.smart.longquan.activity.UserLoginActivity;
import com.smart.longquan.app.MyApplication;

public class NewsUtil {

	/**
	 * 新闻列表点击后进行的跳转
	 */
	public static void showNewsContent(Context context,
			final NewsInfoList.NewsInfo info) {
		// Both id 147 and this exact title must match; with no current user, a toast is shown and
		// the login screen opens instead of the posting list.
		if (info.getId() == 147 && info.getTitle().equals("我要爆料")) {
			if (MyApplication.getInstance().getCurrentUser() == null) {
				ToastHelper.showToastShort("请先登录");
				Intent mIntent = new Intent(context, UserLoginActivity.class);
				context.startActivity(mIntent);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, TypeinforActivity.class);
				intent.putExtra("send_title", "我要爆料");
				intent.putExtra("send_int", 1);
				intent.putExtra("send_fragmenttype", "ListTalkaboutFragment");
				context.startActivity(intent);
			}
		} else {
			switch (info.getCtype()) {
			// 1 内容（图文、文字博客）2 图集 3 文字/博客(纯文本) 4 栏目 5 专题返回二级栏目 6 返回二级【普通》和【问答】
			// 7 问答【美食客暂无但预留】 8 回复【某个评论后的回复】9 二级栏目返回三级【专题】 10 大块儿
			case 1:
				GoNewInforActivity(context, info);
				break;
			case 2:
				GoScanPictureActivity(context, info);
				break;
			case 3:
				GoNewInforActivity(context, info);
				break;
			case 4:
				// 医生团队，单独一个界面
				if (info.getId() == 149) {
					GoTypeinforActivity(context, info, "SeeDoctorFragment");
				} else {
					GoTypeinforActivity(context, info, "FragmentColNews");
				}
				break;
			case 5:
				GoTypeinforActivity(context, info, "SubjectFragment");
				break;
			case 6:
				GoShowWapActivity(context, info, true, true);
				break;
			case 7:
				GoShowWapActivity(context, info, true, true);
				break;
			case 8:
				GoShowWapActivity(context, info, true, false);
				break;
			case 9:
				GoShowWapActivity(context, info, true, false);
				break;
			case 10:
				GoShowWapActivity(context, info, true, true);
				break;
			default:
				GoNewInforActivity(context, info);
				break;
			}
		}

	}

	public static void showBannerContent(Context context,
			BannerInfoList.BannerInfo info) {
		// Only ctype, id, img, mtype, title and turnurl are copied; any other news fields keep
		// their defaults.
		NewsInfoList.NewsInfo newsInfo = new NewsInfoList.NewsInfo();
		newsInfo.setCtype(info.getCtype());
		newsInfo.setId(info.getId());
		newsInfo.setImg(info.getImg());
		newsInfo.setMtype(info.getMtype());
		newsInfo.setTitle(info.getTitle());
		newsInfo.setTurnurl(info.getTurnurl());
		showNewsContent(context, newsInfo);
	}

	public static void GoNewInforActivity(Context context,
			final NewsInfoList.NewsInfo info) {
		Intent intent = new Intent();
		intent.setClass(context, NewsInforActivity.class);
		intent.putExtra("send_object", info);
		context.startActivity(intent);
	}

	public static void GoShowWapActivity(Context context,
			final NewsInfoList.NewsInfo info, boolean isShare,
			boolean isLogin) {
		String imgUrl = "";
		// The first image, if there is one, is passed on in the page options; otherwise an empty
		// string is passed.
		if (info.getImg() != null && info.getImg().size() > 0) {
			imgUrl = info.getImg().get(0);
		}
		WapOpinion wapOpinion;

		// This one URL requires a logged-in user, and without one the method opens login and
		// returns. The loaded address gets ?sid= plus the user's sid, while the plain URL is kept
		// as the second value.
		if (info.getTurnurl().equals(
				"http://wap.citynews.example/mobile/Shake/showplay")) {
			if (MyApplication.getInstance().getCurrentUser() == null) {
				ToastHelper.showToastShort("请先登录");
				Intent mIntent = new Intent(context, UserLoginActivity.class);
				context.startActivity(mIntent);
				return;
			}
			wapOpinion = new WapOpinion(
					isShare,
					isLogin,
					info.getTurnurl()
							+ "?sid="
							+ MyApplication.getInstance().getCurrentUser()
									.getSid(), info.getTurnurl(), imgUrl,
					info.getTitle());
		} else {
			wapOpinion = new WapOpinion(isShare, isLogin,
					info.getTurnurl(), info.getTurnurl(), imgUrl,
					info.getTitle());
		}

		Intent intent = new Intent();
		intent.setClass(context, ShowWapActivity.class);
		intent.putExtra("send_object", wapOpinion);
		context.startActivity(intent);
	}

	public static void GoScanPictureActivity(Context context,
			final NewsInfoList.NewsInfo info) {
		if (info.getImg() != null && info.getImg().size() > 0) {
			// Opens the picture viewer at index 0; a null or empty image list shows a toast and
			// opens nothing.
			ScanPictureActivity.startActivity(context, info.getImg(), 0);
		} else
			ToastHelper.showToastShort("当前图集没有图片");
	}

	public static void GoTypeinforActivity(Context context,
			final NewsInfoList.NewsInfo info, String fragmentType) {
		Intent intent = new Intent();
		intent.setClass(context, TypeinforActivity.class);
		intent.putExtra("send_title", info.getTitle());
		int columnId = 0;
		try {
			// turnurl carries the column id as text on this path; if it is not a number, the id
			// stays 0 and the screen still opens.
			columnId = Integer.parseInt(info.getTurnurl());
		} catch (NumberFormatException ex) {
		}
		intent.putExtra("send_int", columnId);
		intent.putExtra("send_fragmenttype", fragmentType);
		context.startActivity(intent);
	}

}
