/*
 * Form for publishing a coupon: description, validity in days, number of coupons and a single-use
 * or repeat-use choice. On submit it requires all three text fields and a choice, then posts a
 * createCoupon request on a worker thread while a progress dialog shows. The request carries the
 * uid from the static `information.uid`, which is set at login. On the main thread, `handler`
 * closes the dialog, clears the text fields on code 0 and otherwise shows the server's backmsg.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.velrovio.httppost.HttpPost;
import com.velrovio.url.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：发布优惠券
 * */

public class FaBuYouHuiJuanActivity extends Activity implements View.OnClickListener {

	private LinearLayout lin_back;// 返回
	private EditText edt_riqi, edt_shuliang, edt_neirong;// 有效期，优惠券数量，优惠券内容
	private Button btn_tijiao;// 提交
	private RadioGroup rad_xuanze;
	private RadioButton rad_weiyi, rad_chongfu;
	/**
	 * 0 means no choice yet and blocks submission; 1 and 2 come from the two radio buttons and
	 * become useType.
	 */
	private int rad = 0;
	private ProgressDialog dialog;// 等待框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabuyouhuijuan);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);
		// 获取控件
		edt_neirong = (EditText) findViewById(R.id.edt_fabu_neirong);
		edt_riqi = (EditText) findViewById(R.id.edt_fabu_youxiaoqi);
		edt_shuliang = (EditText) findViewById(R.id.edt_fabu_youhuijuanshuliang);
		btn_tijiao = (Button) findViewById(R.id.btn_fabu_tijiao);
		lin_back = (LinearLayout) findViewById(R.id.lin_fabuyouhuijuan_back);
		rad_xuanze = (RadioGroup) findViewById(R.id.rad_fabu_youhuiquan_xuanze);
		rad_weiyi = (RadioButton) findViewById(R.id.rad_fabu_youhuiquan_weiyi);
		rad_chongfu = (RadioButton) findViewById(R.id.rad_fabu_youhuiquan_chongfu);

		// 设置监听
		lin_back.setOnClickListener(this);
		btn_tijiao.setOnClickListener(this);
		rad_xuanze
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.rad_fabu_youhuiquan_weiyi) {
							rad = 1;
						} else if (checkedId == R.id.rad_fabu_youhuiquan_chongfu) {
							rad = 2;
						}
					}
				});

	}

	// 设置按钮监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_fabuyouhuijuan_back:
			finish();
			break;
		case R.id.btn_fabu_tijiao:
			// Fields are compared to "" without trimming, so input made only of spaces passes this
			// check.
			if (edt_neirong.getText().toString().equals("")
					|| edt_riqi.getText().toString().equals("")
					|| edt_shuliang.getText().toString().equals("") || rad == 0) {
				Toast.makeText(getApplicationContext(), "请填写完整信息",
						Toast.LENGTH_SHORT).show();
			} else {
				// As in the login screen, `dialog` is assigned before the handler can run, because
				// the reply is handled on the main thread after this click returns.
				Thread thread = new Thread(runnable1);
				thread.start();
				dialog = new ProgressDialog(this);
				dialog.setMessage("请稍等，加载中...");
				dialog.setCancelable(true);
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	Runnable runnable1 = new Runnable() {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "createCoupon");

			map.put("uid", information.uid + "");// 发布者uid
			System.out.println("Uid_____" + information.uid);
			map.put("type", "1");// 券的类型
			// Count and days are sent as typed; nothing here checks that they are numbers.
			map.put("num", edt_shuliang.getText().toString());// 数量：张数量
			map.put("days", edt_riqi.getText().toString());// 优惠券生效时长（天）
			map.put("description", edt_neirong.getText().toString());
			// This thread is started only after the click handler has checked `rad != 0`, so one
			// of these branches sets useType.
			if (rad == 1) {
				map.put("useType", "1");// 唯一使用
			} else if (rad == 2) {
				map.put("useType", "2");// 重复使用

			}

			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				System.out.println("发布优惠券content___" + content);
				Message message = new Message();
				message.what = 1;
				message.obj = content;
				handler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				try {
					// The dialog is closed before the null and JSON checks, so every outcome
					// removes it.
					dialog.dismiss();
					// No reply: the request failed.
					if (msg.obj == null) {
						Toast.makeText(FaBuYouHuiJuanActivity.this, "连接失败，请检查网络",
								Toast.LENGTH_SHORT).show();
						return;
					}
					JSONObject jb = new JSONObject(msg.obj.toString());
					int code = jb.optInt("code");
					String backmsg = jb.optString("backmsg");

					if (code == 0) {
						Toast.makeText(FaBuYouHuiJuanActivity.this, "发布成功",
								Toast.LENGTH_SHORT).show();
						// Only the text fields are cleared; the radio choice and `rad` stay as
						// they were for the next coupon.
						edt_neirong.setText("");
						edt_riqi.setText("");
						edt_shuliang.setText("");
					} else {
						Toast.makeText(FaBuYouHuiJuanActivity.this, backmsg,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// A reply that is not valid JSON gets the same connection-failure message as
					// no reply at all.
					e.printStackTrace();
					Toast.makeText(FaBuYouHuiJuanActivity.this, "连接失败，请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

}
