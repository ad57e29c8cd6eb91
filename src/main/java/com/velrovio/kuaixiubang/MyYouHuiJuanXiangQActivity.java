/*
 * Shows one coupon's details. onCreate reads the coupon id and code from the launching intent and
 * starts runnable1, whose couponInfo reply comes back to the handler on the main thread. On code 0
 * the reply supplies the business title, start and end times and description, while the coupon
 * code shown comes from the intent rather than the reply.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.MyYouHuiJuan_XiangQingMoudle;
import com.velrovio.url.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券详情页面
 * */
public class MyYouHuiJuanXiangQActivity extends Activity implements View.OnClickListener{

	
	private LinearLayout lin_back;
	private TextView txt_title;//标题
	private TextView txt_startdate;//开始时间
	private TextView txt_stpodate;//截止时间
	private TextView txt_contents;//内容
	private TextView txt_youhuima;//优惠码
	/**
	 * Sent as cpid; the list screen passes it as a string.
	 */
	private String id;//优惠券的id
	private MyYouHuiJuan_XiangQingMoudle myyouhuijuanxiangqingmoudle;
	/**
	 * Displayed as is; the details reply is not asked for it.
	 */
	private String youhuima;//优惠码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myyouhuijuan_xiangq);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);
		//初始化控件
		lin_back=(LinearLayout) findViewById(R.id.lin_myyouhuijuan_xiangq_back);
		txt_title=(TextView) findViewById(R.id.txt_myyouhuijuan_xiangq_title);
		txt_contents=(TextView) findViewById(R.id.txt_myyouhuijuan_xiangq_neirong);
		txt_startdate=(TextView) findViewById(R.id.txt_myyouhuijuan_xiangq_startdate);
		txt_stpodate=(TextView) findViewById(R.id.txt_myyouhuijuan_xiangq_stopdate);
		txt_youhuima=(TextView) findViewById(R.id.txt_myyouhuijuan_xiangq_youhuima);
		lin_back.setOnClickListener(this);
		Intent intent=getIntent();
		id = intent.getStringExtra("id");
		youhuima=intent.getStringExtra("youhuima");
		// The request starts without checking the network; a failure shows up as the toast in the
		// handler.
		Thread thread1=new Thread(runnable1);
		thread1.start();
	}
	/**
	 * Fetches the coupon details by cpid. If the request throws, a message with no reply is sent
	 * and the fields stay empty.
	 */
	Runnable runnable1=new Runnable() {
		
		@Override
		public void run() {
			Map<String, String> map=new HashMap<String, String>();
				map.put("action", "couponInfo");
				map.put("cpid", id);
			 String content;
			try {
				content = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
				Message msg=new Message();
				msg.what=1;
				msg.obj=content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
				
			}
		}
	};
	Handler handler=new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			
			// Only what=1 is sent, so other messages are ignored.
			if(msg.what==1)
			{
				// No reply: the request failed.
				if (msg.obj == null) {
					Toast.makeText(MyYouHuiJuanXiangQActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject jb;
				try {
					jb = new JSONObject(msg.obj.toString());
					int   code=jb.optInt("code");
					jb.optString("backmsg");
					// optInt yields 0 when code is absent, so such a reply is treated as success.
					if(code==0)
					{
						myyouhuijuanxiangqingmoudle=JieXi.myyouhuijuanxiangqing_jiexi(msg.obj.toString());
						
						// The title is the business's, taken from getBusinessInfo(), not a coupon
						// title.
						txt_title.setText(myyouhuijuanxiangqingmoudle.getData().getBusinessInfo().getTitle());
						txt_startdate.setText(myyouhuijuanxiangqingmoudle.getData().getPublishTimeStr());
						txt_stpodate.setText(myyouhuijuanxiangqingmoudle.getData().getEndTimeStr());
						txt_contents.setText(myyouhuijuanxiangqingmoudle.getData().getDescription());
						txt_youhuima.setText(youhuima);
						
					}else{
						// Any non-zero code leaves the fields empty and only shows this toast.
						Toast.makeText(MyYouHuiJuanXiangQActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that isn't JSON gets the same toast as a failed request.
					Toast.makeText(MyYouHuiJuanXiangQActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.lin_myyouhuijuan_xiangq_back:
			finish();
			break;

		default:
			break;
		}
	}

}
