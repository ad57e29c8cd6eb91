/*
 * Lets a signed-in user change their password. onClick checks that all three fields are filled and
 * that the new and repeated entries match. It then runs the runnable on a new thread, which posts
 * the action, the user id and the three raw field texts to the server. The reply, or an empty
 * message if the post throws, comes back to the handler on the main thread as what 1. The handler
 * dismisses the progress dialog opened in onClick, shows the server's message and empties the
 * fields. Touching the surrounding layout hides the soft keyboard.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.XiuGaiMoudle;
import com.velrovio.url.Url;

import java.util.HashMap;
import java.util.Map;

public class XiuGaiMiMaActivity extends Activity implements View.OnClickListener {
	private LinearLayout lin_xiugaimima_back;
	private EditText edt_xinmima;// 新密码
	private EditText edt_yuanmima;// 原密码
	private EditText edt_zaicishuru;// 再次输入
	private Button btn_queding;// 确定按钮
	private String str_pwd;// 原密码
	private String str_xinpwd;// 新密码
	private String str_xinpwd2;// 再次输入新密码

	private ProgressDialog dialog;
	private String str_name;// 登陆时，用户输入的用户名和密码
	private LinearLayout yincangjianpan;// 隐藏键盘所用
	private XiuGaiMoudle xiugaimoudle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiugaimima);
		// 添加到list进行统一管理，最后退出程序时finish list中的所有activity
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);

		// 初始化控件
		lin_xiugaimima_back = (LinearLayout) findViewById(R.id.lin_xiugaimima_back);
		edt_xinmima = (EditText) findViewById(R.id.edt_xinmima);
		edt_yuanmima = (EditText) findViewById(R.id.edt_yuanmima);
		edt_zaicishuru = (EditText) findViewById(R.id.edt_zaicishuru);
		yincangjianpan = (LinearLayout) findViewById(R.id.yincangjianpan);
		btn_queding = (Button) findViewById(R.id.btn_queren);
		// 添加按钮的点击事件
		btn_queding.setOnClickListener(this);
		lin_xiugaimima_back.setOnClickListener(this);

		// 触屏隐藏键盘
		yincangjianpan.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(XiuGaiMiMaActivity.INPUT_METHOD_SERVICE);
				// The result of hideSoftInputFromWindow is passed on as the touch result, so the
				// touch counts as consumed only when that call returns true.
				return imm.hideSoftInputFromWindow(XiuGaiMiMaActivity.this.getCurrentFocus().getWindowToken(), 0);
			}
		});

	}

	/**
	 * 网络请求，开启另一个线程去执行网络请求
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			Map<String, String> map = new HashMap<String, String>();

			// 打开用户信息的SharedPreferences，结果未使用
			XiuGaiMiMaActivity.this.getSharedPreferences("userInfo", MODE_APPEND);

			map.put("action", "changePassword");
			map.put("uid", information.uid + "");
			map.put("pwd", edt_yuanmima.getText().toString()); // 原密码
			map.put("newPwd", edt_xinmima.getText().toString()); // 新密码
			// newPwd2 is sent even though onClick has already checked that it equals newPwd, so
			// the server receives both.
			map.put("newPwd2", edt_zaicishuru.getText().toString()); // 再次输入密码

			String content;
			try {
				// The post blocks until the server answers, which is why it runs on this worker
				// thread rather than in onClick.
				content = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");

				// 将得到的字符串数据放入message当中，发送出去
				Message msg = new Message();
				msg.obj = content;
				msg.what = 1;
				// Only what 1 is handled. If the request throws, what 1 is sent with no obj.
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}

		}

	};

	/*
	 * button按钮添加的点击事件
	 */
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.btn_queren:
			// 判断输入框是否为空
			if (TextUtils.isEmpty(edt_xinmima.getText().toString())
					|| TextUtils.isEmpty(edt_yuanmima.getText().toString())
					|| TextUtils.isEmpty(edt_zaicishuru.getText().toString())) {
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
				// 判断两次输入的是否一样
			} else if (!edt_xinmima.getText().toString().equals(edt_zaicishuru.getText().toString())) {
				Toast.makeText(this, "密码输入不一致", Toast.LENGTH_SHORT).show();

			} else {
				// 创建一个线程，使其进行网络请求
				Thread thread = new Thread(runnable);
				thread.start();

				// 当在网络请求当中时，显示一个提示
				dialog = new ProgressDialog(this);
				dialog.setMessage("请稍等，加载中...");
				dialog.setCancelable(true);
				dialog.show();

			}

			break;

		case R.id.lin_xiugaimima_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 这是来接收网络返回回来的数据的handler，（在网络请求开启一个线程，不能在主线程内使修改UI，当获取到数据时，放入message中，传回来）
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			if (msg.what == 1) {
				// 返回数据，让dialog消失
				dialog.dismiss();
				// The fields are left filled on this path, so the user can retry without retyping.
				if (msg.obj == null) {
					Toast.makeText(XiuGaiMiMaActivity.this, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
					return;
				}

				xiugaimoudle = JieXi.xiugai_jx(msg.obj.toString());

				// The server's message is shown whether or not the change succeeded, and the
				// fields are cleared in both cases.
				Toast.makeText(XiuGaiMiMaActivity.this, xiugaimoudle.getBackmsg().toString(), Toast.LENGTH_SHORT).show();
				edt_xinmima.setText("");
				edt_yuanmima.setText("");
				edt_zaicishuru.setText("");
			}

		};

	};
}
