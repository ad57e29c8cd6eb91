/*
 * Login screen. It checks that both fields are non-empty, then posts a userLogin request on a
 * worker thread while a progress dialog shows. On the main thread, `handler` dismisses the dialog
 * and reads `code` from the JSON reply. On code 0 it stores the parsed user in the static
 * `information` fields, in `MyApplication.denglumoudle` and in the "test" SharedPreferences, then
 * opens `HuiYuanZhongXinActivity` and closes itself. Codes 1007, 1008, 1009 and any other code map
 * to error toasts.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.DengLuMoudle;
import com.velrovio.url.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DengLuActivity extends Activity {

	private EditText edt_user_name, edt_pwd;// 账号，密码
	private Button btn_zhuce, btn_denglu;// 注册,登陆
	private LinearLayout yincangjianpan, lin_denglu_back;// 隐藏键盘、返回
	private TextView txt_wangjimima;// 忘记密码
	private String str_user_name, str_pwd;// 用户名，密码
	private ProgressDialog dialog;// 提示框
	private DengLuMoudle denglumoudle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.denglu);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);
		Toast.makeText(getApplicationContext(), "请注册或者登陆才能使用哦.", Toast.LENGTH_LONG).show();
		// 获取控件
		edt_pwd = (EditText) findViewById(R.id.edt_pwd);
		edt_user_name = (EditText) findViewById(R.id.edt_user_name);
		btn_zhuce = (Button) findViewById(R.id.btn_zhuce);
		txt_wangjimima = (TextView) findViewById(R.id.txt_wangjimima);

		btn_denglu = (Button) findViewById(R.id.btn_denglu);
		txt_wangjimima = (TextView) findViewById(R.id.txt_wangjimima);
		yincangjianpan = (LinearLayout) findViewById(R.id.yincangjianpan);
		lin_denglu_back = (LinearLayout) findViewById(R.id.lin_denglu_back);
		// 返回设置监听
		lin_denglu_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 点击空白区域------隐藏键盘
		yincangjianpan.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The boolean from hiding the keyboard is returned as whether the touch was
				// consumed.
				return imm.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			}
		});
		txt_wangjimima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent2 = new Intent(DengLuActivity.this,
						WangJiMiMaActivity.class);
				startActivity(intent2);
			}
		});

		btn_zhuce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DengLuActivity.this,
						ZhuCeActivity.class);
				startActivity(intent);
			}
		});

		btn_denglu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				str_user_name = edt_user_name.getText().toString().trim();
				str_pwd = edt_pwd.getText().toString().trim();
				if (TextUtils.isEmpty(str_pwd)
						|| TextUtils.isEmpty(str_user_name)) {
					Toast.makeText(DengLuActivity.this, "请输入用户名或密码",
							Toast.LENGTH_SHORT).show();
				} else {
					// The thread starts before `dialog` is created. This holds up because
					// `handleMessage` runs on the main thread only after this click handler
					// returns, by which point `dialog` has been assigned.
					Thread thread = new Thread(runnable);
					thread.start();
					// 实例化该对象
					dialog = new ProgressDialog(DengLuActivity.this);
					dialog.setMessage("请稍等，登录中...");
					dialog.setCancelable(true);
					// 将提示框显示
					dialog.show();
				}

			}
		});
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "userLogin");
			// The request reads the fields again at run time, untrimmed, rather than the trimmed
			// `str_user_name` and `str_pwd` checked in the click handler.
			map.put("telephone", edt_user_name.getText().toString());
			map.put("pwd", edt_pwd.getText().toString());

			try {
				String data = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
				Message msg = new Message();
				msg.obj = data;
				msg.what = 1;
				// A null response or a failed request sends what 1 with no obj.
				if (msg.obj != null) {
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(1);
				}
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

			int what = msg.what;
			try {
				if (what == 1) {
					// 关闭登陆提示框
					dialog.dismiss();
					if (msg.obj == null) {
						Toast.makeText(DengLuActivity.this, "未知错误，请联系管理员",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// A reply that is not valid JSON lands in the JSONException catch below after
					// the dialog is closed, and no toast is shown.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					int code = jsonObject.optInt("code");
					String backmsg = jsonObject.optString("backmsg");
					if (code == 0) {
						Toast.makeText(DengLuActivity.this, backmsg,
								Toast.LENGTH_SHORT).show();
						// 解析登陆的JSON数据
						denglumoudle = JieXi
								.denglu_jx(msg.obj.toString());
						// 清空文本框
						edt_user_name.setText("");
						edt_pwd.setText("");

						// 更改登陆状态为1
						information.LOGIN_STATE = 1;
						// 传递uid
						information.uid = denglumoudle.getData().getUid();
						System.out.println("我的商家id————————"+denglumoudle.getData().getBusinessId());
						information.businessId = denglumoudle.getData().getBusinessId();
						information.roles = denglumoudle.getData().getRoles();
						// 解析登陆数据放到原本的值里
						MyApplication.denglumoudle = denglumoudle;

						/** 步骤1：首先需要获取到SharePreferences对象,有两个参数，第一个是存储的文件名， 第二个是文件读取模式 **/
						SharedPreferences mySharedPreferences = getSharedPreferences(
								"test", Activity.MODE_PRIVATE);
						/** 步骤2： 实例化SharedPreferences.Editor对象（第二步中的edit） **/
						SharedPreferences.Editor editor = mySharedPreferences
								.edit();
						/**** 步骤3：将获取过来的会员数据进行存放 ****/
						editor.putString("phone", denglumoudle.getData()
								.getTelephone());
						editor.putInt("roles", denglumoudle.getData()
								.getRoles());
						editor.putInt("user_state", 1);
						editor.putInt("uid", denglumoudle.getData().getUid());
						editor.putString("photo", denglumoudle.getData()
								.getPhoto());
						editor.putString("nickname", denglumoudle.getData()
								.getNickname());
						editor.putInt("sex", denglumoudle.getData().getSex());
						editor.putString("realName", denglumoudle.getData()
								.getRealName());
						editor.putString("address", denglumoudle.getData()
								.getAddress());
						editor.putString("rolesName", denglumoudle.getData()
								.getRolesName());
						editor.putInt("businessId", denglumoudle.getData()
								.getBusinessId());

						/**** 步骤4 提交 ****/
						editor.commit(); // 提交修改

						Intent it = new Intent(DengLuActivity.this,
								HuiYuanZhongXinActivity.class);
						startActivity(it);
						// Finishing removes the login screen, so Back from the member centre does
						// not return to it.
						finish();
					} else if (code == 1007) {
						Toast.makeText(DengLuActivity.this, "账号或密码错误",
								Toast.LENGTH_SHORT).show();
					} else if (code == 1008) {
						Toast.makeText(DengLuActivity.this, "该账户不存在",
								Toast.LENGTH_SHORT).show();
					} else if (code == 1009) {
						Toast.makeText(DengLuActivity.this, "该账号已被锁定",
								Toast.LENGTH_SHORT).show();
					} else {

						// Any code not matched above, including a missing one parsed to something
						// other than 0, gets this generic message.
						Toast.makeText(DengLuActivity.this, "未知错误，请联系管理员",
								Toast.LENGTH_SHORT).show();

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	};

}
