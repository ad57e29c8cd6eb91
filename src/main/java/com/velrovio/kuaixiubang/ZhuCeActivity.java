/*
 * Registers a user by phone number. Tapping the code label starts a 60-second countdown and a
 * thread that posts getRegValicode. The confirm button checks the inputs locally, starts a thread
 * that posts userReg, shows a progress dialog and saves the chosen car size to the car
 * preferences. Both threads read the input views directly and hand the raw reply to handler on the
 * main thread: what 1 for the SMS request and what 2 for registration. The car size comes from the
 * radio group through rad, the car model text from Car_Activity's result, and a successful
 * registration offers to open DengLuActivity.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.ZhuCeMoudle;
import com.velrovio.url.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ZhuCeActivity extends Activity {
	private LinearLayout lin_zhuce_back;//返回键
	private LinearLayout lin_zhuce_xml;// 最外层布局
	private Button btn_queding;// 确定按钮
	private EditText edt_mima;// 密码
	private EditText edt_qurenmima;// 确认密码
	private EditText edt_shoujihao;// 手机号
	private EditText edt_yanzhengma;// 验证码
	private EditText edt_chepaihao;//车牌号
	private RadioGroup rad_xuanze;//选择车的类型
	private RadioButton rad_dache;//大车
	private RadioButton rad_xiaoche;//小车
	private RelativeLayout rel_zhuce_che_xinxi;//选择车
	
	private TextView txt_yanzhengma;// 验证码切换
	private TextView txt_che_xinxi;//车型号
	private CountDownTimer mDownTimer; // 倒计时器
	/**
	 * Stays 0 until a radio is checked, then is 1 for 大车 and 2 for 小车; the saved car_type and the
	 * posted standards map it the same way, with 0 giving an empty string.
	 */
	private int rad = 0;//选择车
	/**
	 * Request code for Car_Activity; onActivityResult only reads results carrying it.
	 */
	private static final int REQUESTCODE1 = 1;
	/**
	 * The car extra returned by Car_Activity; it is also written into txt_che_xinxi, whose text
	 * registerRunnable posts as brandId.
	 */
	private String selectedCar = null;
	private String phone;// 获取的手机号码
	private String yanzhengma;// 验证码
	private String pwd;// 密码
	private String pwd2;// 重新输入一次密码
	/**
	 * Set only after a code 0 registration reply.
	 */
	private ZhuCeMoudle zhucemoudle;// zhuce的model
	/**
	 * Replaced on each confirm; both the register thread and the what 2 branch dismiss it.
	 */
	private ProgressDialog dialog;// 进度条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuce);
		
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(ZhuCeActivity.this);
		Toast.makeText(getApplicationContext(), "请注册或者登陆才能使用哦.", Toast.LENGTH_LONG).show();
		
		edt_mima = (EditText) findViewById(R.id.edt_mima);
		edt_qurenmima = (EditText) findViewById(R.id.edt_querenmima);
		edt_shoujihao = (EditText) findViewById(R.id.edt_shoujihao);
		edt_yanzhengma = (EditText) findViewById(R.id.edt_yanzhengma);
		btn_queding = (Button) findViewById(R.id.btn_zhuce);
		txt_yanzhengma = (TextView) findViewById(R.id.txt_yanzhengma);
		lin_zhuce_back = (LinearLayout) findViewById(R.id.lin_zhuce_back);
		lin_zhuce_xml = (LinearLayout) findViewById(R.id.zhuceactivity_xml);
		edt_chepaihao = (EditText) findViewById(R.id.edt_chepaihao);
		rad_xuanze = (RadioGroup) findViewById(R.id.rad_zhuce_xuanze);
		rad_dache = (RadioButton) findViewById(R.id.rad_zhuce_dache);
		rad_xiaoche = (RadioButton) findViewById(R.id.rad_zhuce_xiaoche);
		rel_zhuce_che_xinxi = (RelativeLayout) findViewById(R.id.rel_zhuce_che_xinxi);
		txt_che_xinxi = (TextView) findViewById(R.id.txt_zhuce_che1);
		// Opens Car_Activity for a result; the chosen car comes back through onActivityResult.
		txt_che_xinxi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZhuCeActivity.this,
						Car_Activity.class);
				ZhuCeActivity.this.startActivityForResult(intent, REQUESTCODE1);
				
				
			}
		});
		rel_zhuce_che_xinxi = (RelativeLayout) findViewById(R.id.rel_zhuce_che_xinxi);
		rad_xuanze.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rad_zhuce_dache) {
					rad = 1;

				} else if (checkedId == R.id.rad_zhuce_xiaoche) {
					rad = 2;
				}
				
			}
		});
		// 获取手机号码
		TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number returns null when the number is unavailable; the value is only used to
		// fill the phone field when that field is tapped.
		final String strTelephoneNumber = phoneMgr.getLine1Number();
		
		// 验证码一分钟倒计时
		mDownTimer = new CountDownTimer(60000, 1000) {// 第一个参数表示总时间，第二个参数表示间隔时间。

			@Override
			public void onTick(long millisUntilFinished) {
				int heiseColor = getResources().getColor(R.color.heise);
				// Shows whole seconds left by integer division: 45 300 ms left gives 45秒.
				txt_yanzhengma.setText(millisUntilFinished / 1000 + "".trim()
						+ "秒");
				txt_yanzhengma.setClickable(false);// 在倒计时当中,设置按钮不可按
				txt_yanzhengma.setBackgroundResource(R.color.shenhuise);
				txt_yanzhengma.setTextColor(heiseColor);

			}

			@Override
			public void onFinish() {
				// Re-enables the label and restores its colours so a new code can be requested.
				txt_yanzhengma.setText("重新获取");
				txt_yanzhengma.setEnabled(true);

				txt_yanzhengma.setClickable(true);
				int baiseColor = getResources().getColor(R.color.baise);
				txt_yanzhengma.setTextColor(baiseColor);
				txt_yanzhengma.setBackgroundResource(R.color.shenhong);
				
			}
		};
		edt_shoujihao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edt_shoujihao.setText(strTelephoneNumber);
			}
		});
		// 返回键
		lin_zhuce_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		// 点击其他地方键盘消失
		lin_zhuce_xml.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The result of hideSoftInputFromWindow is returned as the touch-consumed flag.
				return imm.hideSoftInputFromWindow(
						ZhuCeActivity.this.getCurrentFocus().getWindowToken(),
						0);

			}
		});
		// 确定注册
		btn_queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				

				pwd = edt_mima.getText().toString().trim();
				pwd2 = edt_qurenmima.getText().toString().trim();
				phone = edt_shoujihao.getText().toString().trim();
				yanzhengma = edt_yanzhengma.getText().toString().trim();
				// Checks run in order and stop at the first failure: length 6 to 15 after
				// trimming, then equal passwords, then a non-empty code. For example, "  12345  "
				// trims to 5 characters and fails before the passwords are compared.
				if (pwd.length() < 6 || pwd.length() > 15) {
					Toast.makeText(ZhuCeActivity.this, "密码长度6-15",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!pwd.equals(pwd2)) {
						Toast.makeText(ZhuCeActivity.this, "两次输入密码不一致",
								Toast.LENGTH_SHORT).show();
					} else {
						if (yanzhengma.equals("")) {
							Toast.makeText(ZhuCeActivity.this, "验证码不能为空",
									Toast.LENGTH_SHORT).show();
						} else {
							if (pwd.equals("") || pwd2.equals("")) {

								Toast.makeText(ZhuCeActivity.this, "请填写完整信息",
										Toast.LENGTH_SHORT).show();
							} else {
								// The request thread starts before the dialog is created; the what
								// 2 branch dismisses the dialog once the reply or the failure
								// arrives.
								Thread thread = new Thread(registerRunnable);
								thread.start();
								dialog = new ProgressDialog(ZhuCeActivity.this);
								dialog.setMessage("请稍等，加载中...");
								dialog.setCancelable(true);
								dialog.show();
								// Closed before the registering dialog takes its place.
								dialog.dismiss();
								dialog = ProgressDialog.show(
										ZhuCeActivity.this, "提示",
										"正在注册。。。");
								
								// car_type is written on every submit, before the server replies
								// and whatever the outcome.
								SharedPreferences mySharedPreferences = getSharedPreferences(
										"car", MODE_PRIVATE);
								SharedPreferences.Editor editor = mySharedPreferences
										.edit();
								if (rad==0) {
									
									editor.putString("car_type", "");
								}else if(rad==1){
									
									editor.putString("car_type", "大车");
									
								}else if(rad==2){
									editor.putString("car_type", "小车");
								}
								// commit writes synchronously on the main thread.
								editor.commit();

							}
						}

					}
				}

			}
		});

		edt_shoujihao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edt_shoujihao.setText(strTelephoneNumber);
			}
		});

		// 获取验证码
		txt_yanzhengma.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the length is checked: exactly 11 characters. The timer starts at once; the
				// server's reply arrives as what 1 and its toast tells whether the code was sent.
				if (edt_shoujihao.getText().toString().length() != 11) {

					Toast.makeText(ZhuCeActivity.this, "手机号码不正确",
							Toast.LENGTH_SHORT).show();

				} else {

					// The countdown starts before any reply. Only a what 1 with no reply cuts it
					// short; a server error code leaves it running.
					mDownTimer.start();
					Thread thread = new Thread(validateCodeRunnable);
					thread.start();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to REQUESTCODE1 changes the car text; other results go straight
		// to super.
		switch (requestCode) {
		case REQUESTCODE1:
			switch (resultCode) {
			case RESULT_OK:
				selectedCar = data.getExtras().getString("car");
				txt_che_xinxi.setText(selectedCar);
				break;

			default:
				break;

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its ticks no longer touch views after the activity is destroyed.
		mDownTimer.cancel();
		super.onDestroy();
	}

	// 注册的线程
	Runnable registerRunnable = new Runnable() {

		@Override
		public void run() {
			String data;
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "userReg");
			// Values are read from the views again on this worker thread, not from the fields
			// saved by the confirm click.
			map.put("telephone", edt_shoujihao.getText().toString().trim());
			map.put("pwd", edt_mima.getText().toString().trim());
			map.put("pwd2", edt_qurenmima.getText().toString().trim());
			map.put("vilidateCode", edt_yanzhengma.getText().toString().trim());
			if (rad==0) {
				map.put("standards", "");
			} else if(rad==1){
				map.put("standards", "大车");
				
			}else if(rad==2){
				map.put("standards", "小车");
			}
			// brandId is whatever txt_che_xinxi shows: the Car_Activity choice, or its layout text
			// when none was made.
			map.put("brandId", txt_che_xinxi.getText().toString().trim());
			map.put("number", edt_chepaihao.getText().toString().trim());
			
			try {
				data = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
				System.out.println("注册2222data>>>" + data);
				if (dialog != null) dialog.dismiss();
				Message msg = new Message();
				msg.obj = data;
				msg.what = 2;
				// Sent as what 2 so handleMessage takes the registration branch; an exception
				// sends what 2 with no obj, which shows the network toast.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			}

		}
	};

	/**
	 * 发送短信验证码的线程
	 */
	Runnable validateCodeRunnable = new Runnable() {

		@Override
		public void run() {
			String data;
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getRegValicode");
			map.put("telephone", edt_shoujihao.getText().toString().trim());
			try {
				data = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");

				Message msg = new Message();
				msg.obj = data;
				msg.what = 1;
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * Created on the main thread. what 1 is the SMS request reply and what 2 is the registration
	 * reply. A failed request arrives with no obj.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Success and failure both toast the server's backmsg; a reply that isn't JSON is only
			// logged.
			if (msg.what == 1) {
				if (msg.obj == null) {
					Toast.makeText(ZhuCeActivity.this, "连接失败，请检查网络！",
							Toast.LENGTH_SHORT).show();
					// No code was sent, so the label can ask again at once.
					mDownTimer.cancel();
					// Calling onFinish directly restores the 重新获取 label and its colours after
					// cancel stops the ticks.
					mDownTimer.onFinish();
					return;
				}
				try {
					JSONObject jb = new JSONObject(msg.obj.toString());
					int code = jb.optInt("code");
					String backmsg = jb.optString("backmsg");
					if (code == 0) {
						Toast.makeText(ZhuCeActivity.this, backmsg,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ZhuCeActivity.this, backmsg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 2) {
				// Dismissed first, so every registration reply, failed or not, closes the progress
				// dialog.
				dialog.dismiss();
				if (msg.obj == null) {
					Toast.makeText(ZhuCeActivity.this, "连接失败，请检查网络！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jb = new JSONObject(msg.obj.toString());
					int code = jb.optInt("code");
					String backmsg = jb.optString("backmsg");
					// optInt gives 0 when code is missing, so such a reply also counts as success.
					if (code == 0) {
						zhucemoudle = JieXi.zhuce_jx(msg.obj.toString());
						Toast.makeText(ZhuCeActivity.this, "注册成功",
								Toast.LENGTH_SHORT).show();
						
						 AlertDialog.Builder builder = new AlertDialog.Builder(ZhuCeActivity.this);
						 builder.setMessage("是否立即登录？");
						 builder.setTitle("注册成功");
						 builder.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
						 dialog.dismiss();
						 // Login opens DengLuActivity and finishes this screen.
						 Intent intent =new Intent(ZhuCeActivity.this,DengLuActivity.class);
						 startActivity(intent);
						 ZhuCeActivity.this.finish();
						 }

						 });
						 // Cancel clears the password, confirmation, code and phone fields but
						 // keeps the plate, car size and car model.
						 builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
						 dialog.dismiss();
						 edt_mima.setText("");
						 edt_qurenmima.setText("");
						 edt_yanzhengma.setText("");
						 edt_shoujihao.setText("");
						 }
						
						 });
						 builder.create().show();

					} else {

						Toast.makeText(ZhuCeActivity.this, backmsg,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
	};
}
