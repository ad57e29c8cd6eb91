/*
 * Form that registers a new business account of one of two kinds: rad, driven by the radio group,
 * holds 2 or 3 and chooses the request the submit button sends. Each server call runs on a new
 * Thread from one of three Runnables. Each Runnable reads the EditTexts, posts a form map to
 * Url.dizhi through HttpPost.sendPostRequest and passes the reply string to the handler with what
 * set to 1, 2 or 3. The handler runs on the main thread: it shows the server's backmsg and clears
 * the form when code is 0. The verification-code button also starts a 60-second CountDownTimer
 * that relabels and disables it until the timer finishes, and onDestroy cancels the timer.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.httppost.HttpPost;
import com.velrovio.url.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiYuan_TianJiaActivity extends Activity implements View.OnClickListener{

	private LinearLayout lin_fanhui;
	/**
	 * Form inputs that the Runnables read for the request maps; edt_jingdu is sent as "lng" and
	 * edt_weidu as "lat".
	 */
	private EditText edt_mingzi,edt_dianhua,edt_mima,edt_jingdu,edt_weidu,edt_yanzhengma,edt_dizhi,edt_tianjia_jine;
	private TextView txt_dingwei,txt_yanzhengma;
	private Button btn_tijiao;
	private RadioGroup rad_xuanze;
	private RadioButton rad_jingxiaoshang,rad_xiulidian;
	/**
	 * Built once in onCreate and restarted on each tap of txt_yanzhengma; onDestroy cancels it.
	 */
	private CountDownTimer mDownTimer;
	private int rad = 3;  //2 是"经销商"   3 是"修理点" 默认是修理点 
	/**
	 * Replaced on every valid submit; handler cases 2 and 3 dismiss whichever dialog was created
	 * last.
	 */
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianjiashangjia);
		// 添加该Activity到Activity管理器中
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);
		lin_fanhui = (LinearLayout)findViewById(R.id.lin_tianjia_back);
		edt_mingzi = (EditText)findViewById(R.id.edt_tianjia_name);
		edt_dianhua = (EditText)findViewById(R.id.edt_tianjia_dianhua);
		edt_mima = (EditText)findViewById(R.id.edt_tianjia_mima);
		edt_jingdu = (EditText)findViewById(R.id.edt_tianjia_jingdu);
		edt_dizhi = (EditText)findViewById(R.id.edt_tianjia_dizhi);
		edt_weidu = (EditText)findViewById(R.id.edt_tianjia_weidu);
		edt_yanzhengma = (EditText)findViewById(R.id.edt_tianjia_yanzhengma);
		txt_dingwei = (TextView)findViewById(R.id.txt_tianjia_dingwei);
		txt_yanzhengma = (TextView)findViewById(R.id.txt_tianjia_yanzhengma);
		btn_tijiao = (Button)findViewById(R.id.btn_tianjia_tijiao);
		rad_xuanze = (RadioGroup)findViewById(R.id.rad_tianjia_xuanze);
		rad_jingxiaoshang = (RadioButton)findViewById(R.id.rad_tianjia_jingxiaoshang);
		rad_xiulidian = (RadioButton)findViewById(R.id.rad_tianjia_xiulidian);
		edt_jingdu = (EditText)findViewById(R.id.edt_tianjia_jingdu);
		edt_weidu = (EditText)findViewById(R.id.edt_tianjia_weidu);
		edt_tianjia_jine = (EditText)findViewById(R.id.edt_tianjia_jine);
		lin_fanhui.setOnClickListener(this);
		txt_dingwei.setOnClickListener(this);
		txt_yanzhengma.setOnClickListener(this);
		// Clicks on the two radio buttons reach onClick's default branch; rad changes only through
		// the group listener below.
		rad_jingxiaoshang.setOnClickListener(this);
		rad_xiulidian.setOnClickListener(this);
		btn_tijiao.setOnClickListener(this);
		
		rad_xuanze.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checkedId leaves rad as it was, so it stays 2 or 3.
				if(checkedId == R.id.rad_tianjia_jingxiaoshang){
					rad = 2;
				}else if(checkedId == R.id.rad_tianjia_xiulidian){
					rad = 3;
				}
			}
		});
		// 60000 ms total with 1000 ms ticks. The label shows whole seconds left by integer
		// division, e.g. 59999 / 1000 = 59 gives "59秒".
		mDownTimer = new CountDownTimer(60000, 1000){ 
			@Override
			public void onTick(long millisUntilFinished) {
				
				int heiseColor = getResources().getColor(R.color.heise);
				txt_yanzhengma.setText(millisUntilFinished / 1000 + "".trim() + "秒");
				// Disabling clicks during the countdown keeps a second code request from starting
				// until onFinish re-enables the label.
				txt_yanzhengma.setClickable(false);
				txt_yanzhengma.setBackgroundResource(R.color.shenhuise);
				txt_yanzhengma.setTextColor(heiseColor);
			}

			@Override
			public void onFinish() {
				txt_yanzhengma.setText("重新获取");
				txt_yanzhengma.setEnabled(true);
				txt_yanzhengma.setClickable(true);
				int baiseColor = getResources().getColor(R.color.baise);
				txt_yanzhengma.setTextColor(baiseColor);
				txt_yanzhengma.setBackgroundResource(R.color.shenhong);
			}
		};
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the views after this activity is
		// destroyed.
		mDownTimer.cancel();
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_tianjia_back:
			finish();
			break;

		case R.id.txt_tianjia_dingwei:
			// Fills edt_jingdu from MyApplication.x and edt_weidu from MyApplication.y. The
			// requests send edt_jingdu as "lng" and edt_weidu as "lat".
			edt_jingdu.setText(MyApplication.x);
			edt_weidu.setText(MyApplication.y);
			break;
			
		case R.id.txt_tianjia_yanzhengma:
			// The countdown starts whether or not the code request later succeeds; a failure is
			// toasted when its reply arrives.
			mDownTimer.start();
			// runnable1 reads rad when the thread runs, so the type sent is the radio choice
			// current at that moment.
			Thread thread = new Thread(runnable1);
			thread.start();
			break;
		case R.id.btn_tianjia_tijiao:
			// 空输入时不解析，直接提示错误
			float manei = -1;
			if (!TextUtils.isEmpty(edt_tianjia_jine.getText())) {
				try {
					// Float.parseFloat accepts surrounding whitespace and forms like "1e3"; any
					// other failure leaves manei at -1.
					manei = Float.parseFloat(edt_tianjia_jine.getText().toString());
				} catch (NumberFormatException e) {
					// manei stays -1
				}
			}
			// Empty or non-numeric input keeps the sentinel -1 and is rejected. "0" passes the
			// check, "-5" does not.
			if (TextUtils.isEmpty(edt_tianjia_jine.getText()) || manei < 0) {
				Toast.makeText(HuiYuan_TianJiaActivity.this, "签约金额错误，请仔细检查", Toast.LENGTH_SHORT).show();
			} else {
				
				// The thread starts before the dialog exists, but its reply is handled on this
				// same main thread only after this click returns, so dialog is already assigned
				// when case 2 reads it.
				if(rad==2){
					Thread thread2 = new Thread(runnable2);
					thread2.start();
					dialog = new ProgressDialog(this);
					dialog.setMessage("请稍等，加载中...");
					// The dialog is cancelable; a failed request's reply (no obj) dismisses it too.
					dialog.setCancelable(true);
					dialog.show();
				}else if(rad==3){
                     
					Thread thread3 = new Thread(runnable3);
                    thread3.start();
					dialog = new ProgressDialog(this);
					dialog.setMessage("请稍等，加载中...");
					dialog.setCancelable(true);
					dialog.show();
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 网络请求的子线程
	 */
	Runnable runnable3 = new Runnable() {

		@Override
		public void run() {
			// The worker thread reads the EditTexts when it runs. The map equals runnable2's
			// except for "action", "createRepair" here and "createDealer" there.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "createRepair");
			map.put("title", edt_mingzi.getText().toString());
			map.put("telephone", edt_dianhua.getText().toString());
			map.put("password", edt_mima.getText().toString());
			map.put("address", edt_dizhi.getText().toString());
			map.put("lng", edt_jingdu.getText().toString());
			map.put("price", edt_tianjia_jine.getText().toString());
			map.put("lat", edt_weidu.getText().toString());
			map.put("vilidateCode",	edt_yanzhengma.getText().toString());
			try {			
		    	 // Any exception during the post falls to the catch, which sends what 3 with no
		    	 // obj so the handler dismisses the dialog and toasts the connection failure.
		    	 String content =  HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
		    	 Message msg = new Message();
		    	 msg.obj = content;
		    	 msg.what = 3;
		    	 handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// sendEmptyMessage leaves obj null, which is how the handler tells a failed
				// request from a reply.
				handler.sendEmptyMessage(3);
			}
		}
	};
	/**
	 * 网络请求的子线程
	 */
	Runnable runnable2 = new Runnable() {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			// Same fields as runnable3; only the action and the what code 2 differ.
			map.put("action", "createDealer");
			map.put("title", edt_mingzi.getText().toString());
			map.put("telephone", edt_dianhua.getText().toString());
			map.put("password", edt_mima.getText().toString());
			map.put("address", edt_dizhi.getText().toString());
			map.put("lng", edt_jingdu.getText().toString());
			map.put("price", edt_tianjia_jine.getText().toString());
			map.put("lat", edt_weidu.getText().toString());
			map.put("vilidateCode",	edt_yanzhengma.getText().toString());
			try {			
		    	 // A failure is reported as an empty what-2 message, the same path runnable3 uses
		    	 // with what 3.
		    	 String content =  HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
		    	 Message msg = new Message();
		    	 msg.what = 2;
		    	 msg.obj = content;
		    	 handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			}
		}
	};
	/**
	 * 网络请求的子线程
	 */
	Runnable runnable1 = new Runnable() {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			// Requests a code for the telephone field; "type" carries rad as text, "2" or "3".
			map.put("action", "getBusinessValicode");
			map.put("telephone", edt_dianhua.getText().toString());
			map.put("type", rad+"");
			try {			
		    	 String content =  HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
		    	 Message msg = new Message();
		    	 msg.obj = content;
		    	 msg.what = 1;
		    	 handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	};
	/**
	 * 创建handler,获取子线程的数据并进行UI的刷新. A failed request arrives with no obj.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			//刷新UI
			// 取得子线程的消息，在这里进行UI的更新
			if(msg.what  == 1){
				if (msg.obj == null) {
					Toast.makeText(HuiYuan_TianJiaActivity.this, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jb = new JSONObject(msg.obj.toString());
					// optInt gives 0 when "code" is missing or not a number, and optString gives
					// an empty string when "backmsg" is missing; both branches only toast backmsg.
					int code = jb.optInt("code");
					String backmsg = jb.optString("backmsg");
					if (code == 0) {
						Toast.makeText(HuiYuan_TianJiaActivity.this, backmsg, Toast.LENGTH_SHORT).show();
						
					} else {
						Toast.makeText(HuiYuan_TianJiaActivity.this, backmsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that is not a JSON object is only logged, so the user sees no
					// message.
					e.printStackTrace();
				}
			}else if(msg.what  == 2){
				// Dismissing before the null check closes the dialog on both failure and reply.
				dialog.dismiss();
				if (msg.obj == null) {
					Toast.makeText(HuiYuan_TianJiaActivity.this, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jb = new JSONObject(msg.obj.toString());
					int code = jb.optInt("code");
					String backmsg = jb.optString("backmsg");
					if (code == 0) {
						Toast.makeText(HuiYuan_TianJiaActivity.this, backmsg, Toast.LENGTH_SHORT).show();
						// Clears the inputs on success but keeps edt_tianjia_jine, which case 3
						// clears as well.
						edt_mingzi.setText("");
						edt_dianhua.setText("");
						edt_mima.setText("");
						edt_dizhi.setText("");
						edt_jingdu.setText("");
						edt_weidu.setText("");
						edt_yanzhengma.setText("");
					} else {
						Toast.makeText(HuiYuan_TianJiaActivity.this, backmsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what  == 3){
				// Same flow as case 2 for the request sent by runnable3.
				dialog.dismiss();
				if (msg.obj == null) {
					Toast.makeText(HuiYuan_TianJiaActivity.this, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jb = new JSONObject(msg.obj.toString());
					int code = jb.optInt("code");
					String backmsg = jb.optString("backmsg");
					if (code == 0) {
						Toast.makeText(HuiYuan_TianJiaActivity.this, backmsg, Toast.LENGTH_SHORT).show();
						// On success case 3 clears all eight EditTexts, edt_tianjia_jine included.
						edt_mingzi.setText("");
						edt_dianhua.setText("");
						edt_mima.setText("");
						edt_dizhi.setText("");
						edt_jingdu.setText("");
						edt_tianjia_jine.setText("");
						edt_weidu.setText("");
						edt_yanzhengma.setText("");
					} else {
						Toast.makeText(HuiYuan_TianJiaActivity.this, backmsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// As in the other cases, an unparsable reply leaves the form and any message
					// unchanged.
					e.printStackTrace();
				}
			}
		
		};
	};

}
