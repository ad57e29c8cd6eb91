/*
 * Builds a popup window from the car_popu layout, shows it below the RelativeLayout given at
 * construction, and hands out the ListView inside so the caller can fill it.
 */
package com.velrovio.car;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velrovio.kuaixiubang.R;

public class MyPopupWindow {
	private PopupWindow mWindow;
	private ListView list;
	private RelativeLayout rel;
	private Context mContext;
	public MyPopupWindow(Context mContext,RelativeLayout rel){
		this.mContext = mContext;
		this.rel = rel;
	}
	/**
	 * Each call inflates a new view and window and replaces both fields, so getList returns null
	 * before the first call and the latest popup's ListView afterwards.
	 */
	public void popuicon(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.car_popu, null);
		list = (ListView) view.findViewById(R.id.list);
		mWindow = new  PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mWindow.setAnimationStyle(R.style.Animationright);
		// A background drawable is set so that, with focus and outside touch enabled, a touch
		// outside the popup or the back key closes it.
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		
		if (mWindow.isShowing()) {
			mWindow.dismiss();
		}else{
			mWindow.showAsDropDown(rel);
		}
	}
	public ListView getList(){
		return list;
	}
}
