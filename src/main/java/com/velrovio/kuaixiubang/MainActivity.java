/*
 * Home screen whose seven tiles open the other screens. onClick maps the clicked tile id to an
 * activity class and starts it; the member tile chooses its class by login state. Back leaves the
 * home screen and then finishes every screen registered with MyActivityManager_2.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Home grid: a tile for each list screen and one for the member centre.
 */
public class MainActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyActivityManager_2.getInstance().pushOneActivity(this);
		int[] tiles = { R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4, R.id.lin5, R.id.lin6, R.id.lin7 };
		for (int tile : tiles) {
			findViewById(tile).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Class<?> screen = null;
		switch (v.getId()) {
		case R.id.lin1:
			screen = XiuLiDianActivity.class;
			break;
		case R.id.lin2:
			screen = JingXiaoShangActivity.class;
			break;
		case R.id.lin3:
			screen = BaoYangActivity.class;
			break;
		case R.id.lin4:
			screen = XiCheActivity.class;
			break;
		case R.id.lin5:
			screen = ShengHuoActivity.class;
			break;
		case R.id.lin6:
			screen = XinXiTuiJianActivity.class;
			break;
		case R.id.lin7:
			// information.LOGIN_STATE equal to 1 opens HuiYuanZhongXinActivity; any other value
			// opens DengLuActivity instead.
			screen = information.LOGIN_STATE == 1 ? HuiYuanZhongXinActivity.class : DengLuActivity.class;
			break;
		}
		startActivity(new Intent(this, screen));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishing all registered screens also closes any that are still on the back stack, not
		// just this one.
		MyActivityManager_2.getInstance().finishAllActivity();
	}
}
