/*
 * Static helpers that drive a DropDownListView's paging through Handler messages: 0 starts a load,
 * 1 and 2 report success or failure, 3 means no more pages and 4 means more may follow.
 */
package com.alsavex.dining.ui.helper;

import android.os.Handler;

import com.alsavex.dining.model.ACommentBean;
import com.alsavex.dining.ui.view.CustomToast;
import com.alsavex.dining.ui.view.DropDownListView;
import com.alsavex.dining.umeng.push.MyApplication;

import java.util.List;

public class LoadMoreHelper
{
	public static void startLoadMore(DropDownListView listView, Handler loadHandler) {
		loadHandler.sendEmptyMessage(0);
		listView.setAutoLoadMore(true);
	}

	public static void sendLoadResult(Handler handler,boolean result) {
		if (result) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Closes both indicators, shows a last-page toast and turns off auto load-more so scrolling
	 * stops asking for pages.
	 */
	public static void showNoMoreData(DropDownListView listView) {
		listView.finishRefresh();
		listView.finishLoadMore();
		CustomToast.show(MyApplication.appContext, "最后一页数据加载完成");
		listView.setAutoLoadMore(false);
	}

	public static void sendPageState(List<ACommentBean.Data> datas,Handler emptyHandler) {
		if (datas != null && datas.size() > 0) {
			// A page with fewer than 10 items counts as the last one: 7 items sends 3, while
			// exactly 10 sends 4.
			if (datas.size() < Integer.parseInt("10")) {
				emptyHandler.sendEmptyMessage(3);
			} else {
				emptyHandler.sendEmptyMessage(4);
			}
		} else {
			emptyHandler.sendEmptyMessage(3);
		}
	}

	public static void sendEmptyState(List<Object> datas,Handler emptyHandler)
	{
		// Only null sends 3; an empty list sends nothing.
		if (datas == null) {
			emptyHandler.sendEmptyMessage(3);
		}
	}
}
