/*
 * Builds the member center screen: onCreate inflates the layout, registers the activity with the
 * MyActivityManager_2 singleton, wires the entry rows and the background to one onClick, and
 * adjusts the title and visible rows from the "roles" int in the "test" shared preferences.
 * onClick dispatches on view id, and most cases open another activity. The lin_huiyuan_tuichu row
 * toggles an inline panel whose state is kept in logoutDialogState. The panel's two actions either
 * remove the stored login keys and open DengLuActivity, or call finishAllActivity on the same
 * singleton. Back navigation, from the back row or the system back key, finishes this screen and
 * starts MainActivity.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrovio.roundimageview.RoundImageView;

public class HuiYuanZhongXinActivity extends Activity implements View.OnClickListener {

	/**
	 * Entry rows of the screen, each given this activity as click listener in onCreate; onClick
	 * tells them apart only by view id, so a row whose id has no case does nothing.
	 */
	private LinearLayout lin_huiyuanzhongxin_back, lin_huiyuan_fabuyouhuijuan,
			lin_huiyuan_tianjiashangjia, lin_huiyuan_shenghuoluru,
			lin_huiyuan_jibenziliao, lin_huiyuan_xiugaimima,
			lin_huiyuan_myyouhuijuan, lin_huiyuan_shiyongyouhuijuan,
			lin_huiyuan_shenfenzheng, lin_huiyuan_tuichu, lin_huiyuan_tuichukuang, lin_huiyuan_tuichudangqian, lin_huiyuan_guanbikuaixiubang;
	private LinearLayout lin_huiyuan_youhuijuan_guanli;
	private TextView txt_name, txt_huiyuan_titleff;

	private RelativeLayout rel_huiyuan_bg;
	private RoundImageView img_touxiang;
	
	/**
	 * State of the logout panel: 1 means hidden, 2 means shown. The logout entry toggles this
	 * value; tapping rel_huiyuan_bg hides the panel and sets it back to 1.
	 */
	private int logoutDialogState = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_center);
		// Pushes this activity onto the singleton manager; the lin_huiyuan_guanbikuaixiubang case
		// in onClick later calls finishAllActivity on the same instance.
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);
		lin_huiyuanzhongxin_back = (LinearLayout) findViewById(R.id.lin_huiyuanzhongxin_back);
		txt_name = (TextView) findViewById(R.id.txt_huiyuan_name);
		txt_huiyuan_titleff = (TextView) findViewById(R.id.txt_huiyuan_title);

		lin_huiyuan_jibenziliao = (LinearLayout) findViewById(R.id.lin_huiyuan_jibenziliao);
		lin_huiyuan_xiugaimima = (LinearLayout) findViewById(R.id.lin_huiyuan_xiugaimima);
		lin_huiyuan_myyouhuijuan = (LinearLayout) findViewById(R.id.lin_huiyuan_myyouhuijuan);
		lin_huiyuan_fabuyouhuijuan = (LinearLayout) findViewById(R.id.lin_huiyuan_fabuyouhuijuan);
		lin_huiyuan_tianjiashangjia = (LinearLayout) findViewById(R.id.lin_huiyuan_tianjiashangjia);

		lin_huiyuan_shiyongyouhuijuan = (LinearLayout) findViewById(R.id.lin_huiyuan_shiyongyouhuijuan);
		lin_huiyuan_shenghuoluru = (LinearLayout) findViewById(R.id.lin_huiyuan_shenghuoluru);
		lin_huiyuan_tuichu = (LinearLayout) findViewById(R.id.lin_huiyuan_tuichu);
		lin_huiyuan_tuichudangqian = (LinearLayout) findViewById(R.id.lin_huiyuan_tuichudangqian);
		lin_huiyuan_guanbikuaixiubang = (LinearLayout) findViewById(R.id.lin_huiyuan_guanbikuaixiubang);
		lin_huiyuan_tuichukuang = (LinearLayout) findViewById(R.id.lin_huiyuan_tuichukuang);
		lin_huiyuan_youhuijuan_guanli = (LinearLayout) findViewById(R.id.lin_huiyuan_youhuijuan_guanli);
		lin_huiyuan_shenfenzheng = (LinearLayout) findViewById(R.id.lin_huiyuan_shenfenzheng);
		rel_huiyuan_bg = (RelativeLayout) findViewById(R.id.rel_huiyuan_bg);
		rel_huiyuan_bg.setOnClickListener(this);
		lin_huiyuan_shenfenzheng.setOnClickListener(this);
		lin_huiyuan_tuichukuang.setOnClickListener(this);
		lin_huiyuan_tuichudangqian.setOnClickListener(this);
		lin_huiyuan_guanbikuaixiubang.setOnClickListener(this);
		lin_huiyuan_tuichu.setOnClickListener(this);
		lin_huiyuan_jibenziliao.setOnClickListener(this);
		lin_huiyuan_xiugaimima.setOnClickListener(this);
		lin_huiyuan_myyouhuijuan.setOnClickListener(this);
		lin_huiyuan_fabuyouhuijuan.setOnClickListener(this);
		lin_huiyuan_tianjiashangjia.setOnClickListener(this);
		lin_huiyuan_shiyongyouhuijuan.setOnClickListener(this);
		lin_huiyuan_shenghuoluru.setOnClickListener(this);
		lin_huiyuan_youhuijuan_guanli.setOnClickListener(this);
		lin_huiyuanzhongxin_back.setOnClickListener(this);
		// Opens the private preferences file "test", the same file onClick edits when the user
		// logs out.
		SharedPreferences sharedPreferences = getSharedPreferences("test",
				Context.MODE_PRIVATE);
		// 使用getString方法获得value，注意第2个参数是value的默认值
		String name = sharedPreferences.getString("nickname", "");
		// A missing "roles" key gives 0, which matches no branch below, so the layout's own
		// visibilities and title stay; role 1 also leaves them unchanged.
		int roles = sharedPreferences.getInt("roles", 0);
		txt_name.setText(name);
		if (roles == 1) {

		} else if (roles == 2) {
			// Role 2 only hides lin_huiyuan_myyouhuijuan and replaces the title; the other rows
			// keep their layout visibility.
			lin_huiyuan_myyouhuijuan.setVisibility(View.GONE);
			txt_huiyuan_titleff.setText("经销商中心");
		} else if (roles == 3) {
			// Role 3 makes three rows visible that the other roles leave at their layout default.
			lin_huiyuan_fabuyouhuijuan.setVisibility(View.VISIBLE);
			lin_huiyuan_shiyongyouhuijuan.setVisibility(View.VISIBLE);
			lin_huiyuan_youhuijuan_guanli.setVisibility(View.VISIBLE);
			txt_huiyuan_titleff.setText("修理点中心");
		} else if (roles == 4) {
			lin_huiyuan_tianjiashangjia.setVisibility(View.VISIBLE);
			lin_huiyuan_shenghuoluru.setVisibility(View.VISIBLE);
			txt_huiyuan_titleff.setText("管理员中心");

		}
	}

	@Override
	public void onClick(View v) {
		// The editor is created on every click, but only the lin_huiyuan_tuichudangqian case
		// writes through it.
		SharedPreferences mySharedPreferences = this.getSharedPreferences(
				"test", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		switch (v.getId()) {
		case R.id.lin_huiyuanzhongxin_back:
			Intent intt = new Intent(HuiYuanZhongXinActivity.this,MainActivity.class);
			// finish() only marks this activity to close once the handler returns, so
			// startActivity on the next line still runs.
			finish();
			startActivity(intt);
			break;
		case R.id.rel_huiyuan_bg:
			// Tapping the background closes the panel and resets the state, so the next tap on
			// lin_huiyuan_tuichu opens it again instead of toggling it closed.
			lin_huiyuan_tuichukuang.setVisibility(View.GONE);
			logoutDialogState = 1;
			break;
		case R.id.lin_huiyuan_jibenziliao:
			Intent intent1 = new Intent(HuiYuanZhongXinActivity.this,
					JiBenZiLiaoActivity.class);
			startActivity(intent1);
			break;
		case R.id.lin_huiyuan_xiugaimima:
			Intent intent2 = new Intent(HuiYuanZhongXinActivity.this,
					XiuGaiMiMaActivity.class);
			startActivity(intent2);
			break;
		case R.id.lin_huiyuan_shenfenzheng:
			Intent it = new Intent(HuiYuanZhongXinActivity.this,
					ShenFenYanZhengActivity.class);
			startActivity(it);
			break;
		case R.id.lin_huiyuan_myyouhuijuan:
			Intent intent3 = new Intent(HuiYuanZhongXinActivity.this,
					MyYouHuiJuanActivity.class);
			startActivity(intent3);
			break;
		case R.id.lin_huiyuan_youhuijuan_guanli:
			Intent intent11 = new Intent(HuiYuanZhongXinActivity.this,
					QuXiaoYouHuiQuanActivity.class);
			startActivity(intent11);
			break;
		case R.id.lin_huiyuan_fabuyouhuijuan:
			Intent intent4 = new Intent(HuiYuanZhongXinActivity.this,
					FaBuYouHuiJuanActivity.class);
			startActivity(intent4);
			break;
		case R.id.lin_huiyuan_tianjiashangjia:
			Intent intent5 = new Intent(HuiYuanZhongXinActivity.this,
					HuiYuan_TianJiaActivity.class);
			startActivity(intent5);
			break;
		case R.id.lin_huiyuan_shiyongyouhuijuan:
			Intent intent6 = new Intent(HuiYuanZhongXinActivity.this,
					ShiYongYouHuiJuanActivity.class);
			startActivity(intent6);
			break;
		case R.id.lin_huiyuan_shenghuoluru:
			Intent intent7 = new Intent(HuiYuanZhongXinActivity.this,
					ShengHuoLuRuActivity.class);
			startActivity(intent7);
			break;
		case R.id.lin_huiyuan_tuichu:
			// Toggle trace: state 1 shows the panel and sets 2, and state 2 hides it and sets 1.
			// Only 1 and 2 are ever assigned, so exactly one branch runs on each tap.
			if (logoutDialogState == 1) {
				lin_huiyuan_tuichukuang.setVisibility(View.VISIBLE);
				logoutDialogState = 2;
			} else if (logoutDialogState == 2) {
				lin_huiyuan_tuichukuang.setVisibility(View.GONE);
				logoutDialogState = 1;
			}
			break;
		case R.id.lin_huiyuan_tuichudangqian:
			
			// Removes only "user_state" and "roles", so "nickname" stays in the file. commit()
			// writes synchronously, so the keys are gone before DengLuActivity starts.
			editor.remove("user_state");
			editor.remove("roles");
			editor.commit();
			// Resets the static login flag alongside the stored keys.
			information.LOGIN_STATE = 0;
			Intent intent = new Intent(HuiYuanZhongXinActivity.this,DengLuActivity.class);
			finish();
			startActivity(intent);
			break;
		case R.id.lin_huiyuan_guanbikuaixiubang:
			// Calls finishAllActivity on the singleton that onCreate pushed this activity into,
			// then takes no further step here.
			MyActivityManager_2 my = MyActivityManager_2.getInstance();
			my.finishAllActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		Intent intt = new Intent(HuiYuanZhongXinActivity.this,MainActivity.class);
		startActivity(intt);
	};

	@Override
	protected void onResume() {
		SharedPreferences sharedPreferences = getSharedPreferences("test",
				Context.MODE_PRIVATE);
		super.onResume();
	}

}
