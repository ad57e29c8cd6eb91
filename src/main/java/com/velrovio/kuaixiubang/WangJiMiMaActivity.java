/*
 * A password-reset screen where the user enters a phone number, an SMS code and a new password
 * twice. Tapping the code label starts a worker thread that asks the server to send a code and
 * also starts a 60-second countdown that locks the label. Tapping confirm posts all four fields
 * from another worker thread and shows a progress dialog. Both workers read the EditTexts off the
 * UI thread and hand the raw reply to the shared handler, which parses JSON "code" and "backmsg".
 * The countdown is cancelled in onDestroy.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.httppost.HttpPost;
import com.velrovio.url.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WangJiMiMaActivity extends Activity{
	private LinearLayout lin_wangjimima_back,yincangjianpan;
	private EditText edt_shoujihao,edt_yanzhengma,edt_xinmima,edt_zaicishuru;
	private Button btn_queren;
	private TextView txt_yanzhengma;
	private CountDownTimer mDownTimer;//倒计时
	/**
	 * A new dialog is created on each confirm tap, and the handler dismisses whichever one is
	 * current.
	 */
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wangjimima);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
        mam.pushOneActivity(this);
		lin_wangjimima_back = (LinearLayout) findViewById(R.id.lin_wangjimima_back);
		edt_shoujihao = (EditText) findViewById(R.id.edt_shoujihao);
		edt_yanzhengma = (EditText) findViewById(R.id.edt_yanzhengma);
		edt_xinmima = (EditText) findViewById(R.id.edt_xinmima);
		edt_zaicishuru = (EditText) findViewById(R.id.edt_zaicishuru);
		btn_queren = (Button) findViewById(R.id.btn_queren);
		txt_yanzhengma = (TextView) findViewById(R.id.txt_wangjimima_yanzhengma);
		yincangjianpan = (LinearLayout) findViewById(R.id.yincangjianpan);
	    TelephonyManager phoneMgr=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Read once and kept final so the click listeners can fill it in. TelephonyManager may
		// return null or an empty string when the device does not expose the number.
		final String strTelephoneNumber = phoneMgr.getLine1Number();
		edt_shoujihao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_shoujihao.setText(strTelephoneNumber);
			}
		});
		btn_queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reset request replies to the handler with what 1.
				Thread thread = new Thread(runnable1);
		        thread.start();
				dialog = new ProgressDialog(WangJiMiMaActivity.this);
		        dialog.setMessage("请稍等，加载中...");
		        // If the request fails, what 1 arrives with no obj and the handler dismisses it.
		        dialog.setCancelable(true);
		        dialog.show();
			}
		});
		txt_yanzhengma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown starts whether or not the server sends a code. Only a failed
				// connection (what 2 with no obj) stops it early, in the handler.
				Thread thread = new Thread(runnable2);
			    thread.start();
		        // mDownTimer is assigned further down in onCreate. That is enough because this
		        // listener only reads it on a tap, after onCreate has returned.
		        mDownTimer.start();
			}
		});
		edt_yanzhengma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_yanzhengma.setText(strTelephoneNumber);
			}
		});
		// Runs 60 seconds with a tick about every second, so the label counts down from about 59
		// to 0 before onFinish.
		mDownTimer = new CountDownTimer(60000,1000){
            @Override
            public void onTick(long millisUntilFinished) {
            	int baiseColor = getResources().getColor(R.color.baise);
            	// Whole seconds are shown, for example 45800 ms / 1000 = 45, giving "45秒". The
            	// trimmed empty string adds nothing.
            	txt_yanzhengma.setText(millisUntilFinished / 1000 + "".trim()+"秒");
            	// Set on every tick, so the label stays untappable for the whole countdown until
            	// onFinish re-enables it.
            	txt_yanzhengma.setClickable(false);
            	txt_yanzhengma.setBackgroundResource(R.color.huihui);
            	txt_yanzhengma.setTextColor(baiseColor);
            }
            @Override
            public void onFinish() {
            	// Puts back the tappable look and lets the user request a new code. The handler
            	// also calls this directly after a failed request.
            	txt_yanzhengma.setText("重新获取");
            	txt_yanzhengma.setEnabled(true);
            	txt_yanzhengma.setClickable(true);
            	int shenhongColor = getResources().getColor(R.color.shenhong);
            	txt_yanzhengma.setTextColor(shenhongColor);
            	txt_yanzhengma.setBackgroundResource(R.color.baise);
            }
        };
		lin_wangjimima_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Touching the background container hides the soft keyboard. The touch counts as consumed
		// only when hideSoftInputFromWindow reports that the keyboard was actually hidden.
		yincangjianpan.setOnTouchListener(new View.OnTouchListener() {  
		    @Override  
		    public boolean onTouch(View v, MotionEvent event) {  
		            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
		            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);  
		    }        
		});
	}
	
	@Override
	protected void onDestroy() {
		// Stops pending ticks so that onTick and onFinish do not update views after the activity
		// is gone.
		mDownTimer.cancel();
		super.onDestroy();
	}
	
	Runnable runnable2 = new Runnable() {
		   @Override
		   public void run() {
			   Map<String, String>map = new HashMap<String, String>();
			   // Only the phone number as typed is sent; an empty field is sent as an empty
			   // string.
			   map.put("action", "getFindPwdValicode");
			   map.put("telephone", edt_shoujihao.getText().toString());
			   try {
			    String result = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
			    Message msg = new Message();
			    msg.obj = result;
			    msg.what = 2;
			    handler.sendMessage(msg);
			   } catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
		    }
		  }
		};
	
	Runnable runnable1 = new Runnable() {
	   @Override
	   public void run() {
		   Map<String, String>map = new HashMap<String, String>();
		   // The fields are sent as typed, and nothing is checked locally before the post.
		   map.put("action", "findPassword");
		   map.put("telephone",  edt_shoujihao.getText().toString());
		   map.put("pwd", edt_xinmima.getText().toString());
		   map.put("pwd2", edt_zaicishuru.getText().toString());
		   map.put("vilidateCode", edt_yanzhengma.getText().toString());
		   try {
		    String result = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
		    Message msg = new Message();
		    msg.obj = result;
		    msg.what = 1;
		    handler.sendMessage(msg);
		   } catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
	    }
	  }
	};
	
	/**
	 * This handler is created during field initialisation on the main thread, so both replies are
	 * handled on the UI thread. what 1 is the password reset and what 2 is the code request. A
	 * failed request arrives with no obj.
	 */
	Handler handler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	     if(msg.what==1){
	      try {
		      dialog.dismiss();
		      if(msg.obj==null){
			      Toast.makeText(WangJiMiMaActivity.this, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
			      return;
		      }
		      // optInt returns 0 when "code" is missing, so a reply without it is handled as
		      // success. optString likewise gives "" for a missing "backmsg".
		      JSONObject jb =new JSONObject(msg.obj.toString());
		      int code = jb.optInt("code");
			  String backmsg = jb.optString("backmsg");
				  // On success every field is cleared so the form starts empty. On failure the
				  // fields are kept for correction.
				  if(code==0){
					  Toast.makeText(WangJiMiMaActivity.this, backmsg, Toast.LENGTH_SHORT).show();
					  edt_shoujihao.setText("");
					  edt_xinmima.setText("");
					  edt_yanzhengma.setText("");
					  edt_zaicishuru.setText("");
				  }else{
					  Toast.makeText(WangJiMiMaActivity.this, backmsg, Toast.LENGTH_SHORT).show();
				  } 
		     } catch (JSONException e) {
			  e.printStackTrace();
		     }
	     }else if(msg.what==2){//获取验证码
		     if(msg.obj==null){
			      Toast.makeText(WangJiMiMaActivity.this, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
			      // No code was sent, so the label can ask again at once.
			      mDownTimer.cancel();
			      mDownTimer.onFinish();
			      return;
		     }
		     try {
			      JSONObject jb =new JSONObject(msg.obj.toString());
			      int code = jb.optInt("code");
				  String backmsg = jb.optString("backmsg");
				  // Only code 0 shows a toast. Any other code is silent, and the countdown keeps
				  // running.
				  if(code==0){
					  Toast.makeText(WangJiMiMaActivity.this, backmsg, Toast.LENGTH_SHORT).show();
				  } 
		     } catch (JSONException e) {
			  e.printStackTrace();
		     }
	     }
	    }
	    };
}
