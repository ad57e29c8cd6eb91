/*
 * Collects a contact name, phone and address for a life service entry and posts them to the server
 * with action createLifeService. Tapping the locate text copies MyApplication.x and
 * MyApplication.y into the longitude and latitude boxes. Tapping submit starts runnable2 on a new
 * thread and shows a progress dialog. The worker passes the reply to handler as what 2, and on the
 * main thread handler dismisses the dialog on every path and shows the result, clearing the form
 * after a success.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

//生活录入
public class ShengHuoLuRuActivity extends Activity implements View.OnClickListener{
	private EditText edt_name,edt_phone,edt_dizhi,edt_weidu,edt_jingdu;
	private TextView txt_dingwe;
	private Button btn_tijiao;
	private LinearLayout lin_back;
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenghuoluru);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance() ;
		mam.pushOneActivity(ShengHuoLuRuActivity.this);
		edt_name=(EditText)this.findViewById(R.id.edt_shenghuoluru_name);//联系人名
		edt_phone=(EditText)this.findViewById(R.id.edt_shenghuoluru_dianhua);//电话
		edt_dizhi=(EditText)this.findViewById(R.id.edt_shenghuoluru_dizhi);//地址
		edt_jingdu=(EditText)this.findViewById(R.id.edt_shenghuoluru_jingdu);//经度
		edt_weidu=(EditText)this.findViewById(R.id.edt_shenghuoluru_weidu);//纬度
		txt_dingwe=(TextView)this.findViewById(R.id.txt_shenghuoluru_dingwei);//定位
		btn_tijiao=(Button)this.findViewById(R.id.btn_shenghuoluru_tijiao);//提交
		lin_back=(LinearLayout)this.findViewById(R.id.lin_shenghuoluru_back);//返回
		lin_back.setOnClickListener(this);
		txt_dingwe.setOnClickListener(this);
		btn_tijiao.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.lin_shenghuoluru_back:
			this.finish();
			break;
        //定位按钮
		case R.id.txt_shenghuoluru_dingwei:
			// These fill the boxes from MyApplication's static x and y, and runnable2 sends those
			// same fields rather than the box text, so editing the boxes by hand does not change
			// the lng and lat that are sent.
			edt_jingdu.setText(MyApplication.x);
			edt_weidu.setText(MyApplication.y);
			break;
		//提交按钮	
		case R.id.btn_shenghuoluru_tijiao:
			// The worker reads the EditText contents when it runs, so it sends the text as it
			// stands at that moment.
			Thread thread2=new Thread(runnable2);
			thread2.start();
			
			// Each tap makes a new dialog and stores it in the shared field that handleMessage
			// dismisses. Because setCancelable(true) is set, the back key can close the dialog
			// while the request keeps running.
			dialog = new ProgressDialog(ShengHuoLuRuActivity.this);
			dialog.setMessage("请稍等，加载中...");
			dialog.setCancelable(true);
			dialog.show();
			break;
		default:
			break;
		}
	}
	
	//开启线程传递参数
	
	Runnable runnable2=new Runnable() {
		@Override
		public void run() {
			// This runs on a worker thread. Empty inputs are sent as empty strings. A failed
			// request posts what 2 with no obj, which the handler shows as a failure.
			Map<String, String> map=new HashMap<String, String>();
			map.put("action","createLifeService");//请求类型
			map.put("title",edt_name.getText().toString());//联系人
			map.put("telephone",edt_phone.getText().toString());//电话
			map.put("address",edt_dizhi.getText().toString());//地址
			// lng takes MyApplication.x and lat takes MyApplication.y, the same pairing the locate
			// tap uses for the boxes.
			map.put("lng",MyApplication.x);//经度
			map.put("lat",MyApplication.y);//纬度
			try {
				// This is a blocking POST to Url.dizhi in UTF-8, so it must stay off the main
				// thread. Any exception it throws goes to the catch below.
				String content=HttpPost.sendPostRequest(Url.dizhi, map,"UTF-8");
				Message msg=new Message();
				msg.what=2;
				msg.obj=content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			}
		}
	};
	
	Runnable runnable1=new Runnable() {
		@Override
		public void run() {
			
		}
	};
	/**
	 * The handler is built while the activity initialises on the main thread, so handleMessage
	 * runs there and may touch views and the dialog.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Only what 2 is handled here, and any other message is ignored.
			if (msg.what==2) {
				if (msg.obj==null) {
					dialog.dismiss();
					Toast.makeText(ShengHuoLuRuActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// optInt returns 0 when "code" is missing, so that case counts as success.
					// Only code 0 clears all five inputs. Other codes just show backmsg.
					JSONObject jb=new JSONObject(msg.obj.toString());
					int code=jb.optInt("code");
					String backmsg=jb.optString("backmsg");
					if (code==0) {
						dialog.dismiss();
						Toast.makeText(ShengHuoLuRuActivity.this, backmsg, Toast.LENGTH_SHORT).show();
						edt_name.setText("");
						edt_phone.setText("");
						edt_dizhi.setText("");
						edt_jingdu.setText("");
						edt_weidu.setText("");
					}else {
						dialog.dismiss();
						Toast.makeText(ShengHuoLuRuActivity.this, backmsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					Toast.makeText(ShengHuoLuRuActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
