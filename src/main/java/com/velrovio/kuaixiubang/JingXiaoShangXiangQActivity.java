/*
 * Shows one dealer's details and lets a logged-in user rate it. onCreate reads the dealer id from
 * the launching intent, starts a background request for the details and shows a progress dialog.
 * The reply reaches mhandler on the main thread as what=1 and fills the title, address, phone,
 * photo, description page and average rating. The rate button opens a panel whose rating bar
 * writes into rat; confirming posts that value on a second thread, and its reply arrives as
 * what=4. Both requests use str_id, and the handler drops any reply once the activity is
 * finishing.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.JingXiaoShangXiangQMoudle;
import com.velrovio.url.Url;
import com.velrovio.utils.NetWork;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经销商详情页面
 * */
public class JingXiaoShangXiangQActivity extends Activity  implements android.view.View.OnClickListener {
	
	/**
	 * Holds the dealer's phone number once the reply arrives; the call button dials whatever text
	 * it holds.
	 */
	private TextView 		txt_dianhua;
	private TextView 		txt_dizhi;
	private TextView 		txt_title;
	private	WebView			webview;	
	private LinearLayout	lin_jingxiaoshang_xiangqing_back;//返回按钮
	private ProgressDialog  dialog;
	private ImageView		img_img;
	private ImageView		img_phone;
	private Button			btn_jingxiaoshang;//打分
	private Button			btn_jingxiaoshang_11;//去打分
	private Button			btn_jingxiaoshang_22;//取消打分
	/**
	 * Dealer id from the launching intent, sent as did when loading and as businessId when rating.
	 */
	private String			str_id;
	/**
	 * Whole stars chosen in the rating panel; stays 0 until the user moves that bar.
	 */
	private int				rat;
	private RatingBar       rat_jingxiaoshang;
	private RatingBar       rat_jingxiaoshang11;
	private RelativeLayout  rel_jingxiaoshang_xiangqing11;
	private JingXiaoShangXiangQMoudle JXS_xiangqing_moudle ;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.jingxiaoshang_xiangq);
		
		 // Registers this activity with MyActivityManager_2.
		 MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		 mam.pushOneActivity(this);
		 
		 lin_jingxiaoshang_xiangqing_back=(LinearLayout)findViewById(R.id.lin_jingxiaoshang_xiangqing_back);
		 txt_dianhua							=(TextView)findViewById(R.id.txt_jingxiaoshang_xiangqing_phone);
		 txt_dizhi								=(TextView)findViewById(R.id.txt_jingxiaoshang_xiangqing_dizhi);
		 webview							=(WebView)findViewById(R.id.web_jingxiaoshang_xiangq);
		 // The description is a web page loaded after a successful detail reply, and JavaScript is
		 // turned on for it.
		 webview.getSettings().setJavaScriptEnabled(true);
		 txt_title							=(TextView)findViewById(R.id.txt_jingxiaoshang_xiangqing_title);
		 img_img							=(ImageView)findViewById(R.id.img_jingxiaoshang_xiangqing);
		 img_phone							=(ImageView)findViewById(R.id.img_jingxiaoshang_xiangqing_phone);
		 btn_jingxiaoshang					=(Button)findViewById(R.id.btn_jingxiaoshang_xiangqing);
		 btn_jingxiaoshang_11				=(Button)findViewById(R.id.btn_jingxiaoshang_xiangqing_11);
		 btn_jingxiaoshang_22				=(Button)findViewById(R.id.btn_jingxiaoshang_xiangqing_22);
		 rat_jingxiaoshang					=(RatingBar)findViewById(R.id.rat_jingxiaoshang_xiangqing);
		 rat_jingxiaoshang11				=(RatingBar)findViewById(R.id.rat_jingxiaoshang_xiangqing_11);
		 rel_jingxiaoshang_xiangqing11		=(RelativeLayout)findViewById(R.id.rel_jingxiaoshang_xiangqing_pingjia);
		 
		 // The phone number shows only when LOGIN_STATE is 1; INVISIBLE keeps its space in the
		 // layout.
		 if(information.LOGIN_STATE==1)
		 {
			 txt_dianhua.setVisibility(View.VISIBLE);
		 }else{
			 txt_dianhua.setVisibility(View.INVISIBLE);
		 }
		 
		 btn_jingxiaoshang.setOnClickListener(this);
		 
		 btn_jingxiaoshang_11.setOnClickListener(this);
		 btn_jingxiaoshang_22.setOnClickListener(this);
		 rat_jingxiaoshang11.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
				
				// The float rating is truncated, so 3.5 stars is stored as 3.
				rat=(int) arg1;
				
			}
		});
		 img_phone.setOnClickListener(this);
		 lin_jingxiaoshang_xiangqing_back.setOnClickListener(this);
		 Intent intent=getIntent();
		 str_id=intent.getStringExtra("id");
		 // Details are requested only when a network is available; otherwise a toast appears and
		 // the fields stay empty.
		 if(NetWork.isNetworkAvailable(this))
		 {
			Thread thread=new Thread(runnable1);
			thread.start();
		 }else{
			 Toast.makeText(this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
		 }
		 // The dialog is shown even without a network. Only a what==1 message, a failed request or
		 // leaving the screen dismisses it, so without a network it stays until the user cancels it.
		 dialog=new ProgressDialog(this);
		 dialog.setMessage("请稍等，加载中...");
		 dialog.setCancelable(true);
		 dialog.show();
	}
	/**
	 * Submits the rating. The comment text "11" and type "2" are fixed, and the reply comes back
	 * as what=4. If the request throws, an empty what=4 message reports the failure.
	 */
	Runnable runnable4=new Runnable() {
		
		@Override
		public void run() {
			
			 Map<String, String> map=new HashMap<String, String>();
			 map.put("action", "userComment");
			 map.put("uid", information.uid+"");
			 map.put("contents", "11");//评论内容
			 // grade is the whole-star value from rat, so it is 0 if the bar was never moved.
			 map.put("grade", rat+"");//评分
			 map.put("businessId", str_id);
			 map.put("type", "2");//写死经销商	
			 
			 String content;
			try {
				content = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
				
				Message msg=new Message();
				msg.obj=content;
				msg.what=4;
				mhandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				mhandler.sendEmptyMessage(4);
				
			}
		}
	};
	/**
	 * Loads the dealer details with action dealerInfo; the reply, or an empty message if the
	 * request throws, arrives as what=1.
	 */
	Runnable runnable1=new Runnable() {
		
		@Override
		public void run() {
			
			 Map<String, String> map=new HashMap<String, String>();
			 map.put("action", "dealerInfo");
			 map.put("did", str_id);
			 String content;
			try {
				content = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
				System.out.println("经销商详情content____"+content);
				Message msg=new Message();
				msg.what=1;
				msg.obj=content;
				mhandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				mhandler.sendEmptyMessage(1);
				
			}
		}
	};
	/**
	 * Created while the activity is built on the main thread, so its messages are handled there
	 * and may touch views.
	 */
	Handler mhandler=new Handler()
	{
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			
			// A reply that comes after the screen is closed has no views left to fill.
			if(isFinishing())
			{
				return;
			}
			//请求失败，没有返回数据
			if(msg.obj==null)
			{
				if(dialog!=null)
				{
					dialog.dismiss();
				}
				// The toast depends on which request failed: what=4 is the rating, anything else
				// the detail load.
				Toast.makeText(JingXiaoShangXiangQActivity.this, msg.what==4?"评论失败！":"连接失败，请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}
			if(msg.what==1)
			{
				// A message is handled only after onCreate has returned, so dialog is already
				// assigned here.
				dialog.dismiss();
				JXS_xiangqing_moudle=JieXi.jingxiaoshangxiangqing_jiexi(msg.obj.toString());
				txt_dianhua.setText(JXS_xiangqing_moudle.getData().getConnectPhone());
				txt_dizhi.setText(JXS_xiangqing_moudle.getData().getAddress());
				txt_title.setText(JXS_xiangqing_moudle.getData().getTitle());
				//显示图片
				ImageLoader.getInstance().displayImage(Url.path1+JXS_xiangqing_moudle.getData().getPhoto(), img_img);
				// Like the photo, the description is a path appended to Url.path1 and opened in
				// the web view.
				webview.loadUrl(Url.path1+JXS_xiangqing_moudle.getData().getDescription());
				rat_jingxiaoshang.setRating(JXS_xiangqing_moudle.getData().getGrade());
			}else if(msg.what==4)
			{
				JSONObject job;
				try {
					job = new JSONObject(msg.obj.toString());
					// optInt gives 0 when code is absent, so a reply without code is reported as a
					// success; backmsg is read but not used.
					int code=job.optInt("code");
					job.optString("backmsg");
					if(code==0)
					{
						Toast.makeText(JingXiaoShangXiangQActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(JingXiaoShangXiangQActivity.this, "评论失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply that isn't JSON shows no toast.
					e.printStackTrace();
				}
			}
		};
	};
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.lin_jingxiaoshang_xiangqing_back:
			finish();
			break;
		case R.id.img_jingxiaoshang_xiangqing_phone:
			// Calling needs LOGIN_STATE 1; any other state opens the login screen instead.
			if(information.LOGIN_STATE==1)
			{
			String str_phone=txt_dianhua.getText().toString();	
			// The text stays empty until the detail reply fills it, so tapping early leads to this
			// toast instead of a call.
			if(str_phone==null||"".equals(str_phone.trim()))
			{
				Toast.makeText(getApplicationContext(), "电话号码有误", Toast.LENGTH_SHORT).show();
			}else{
				// ACTION_CALL places the call directly instead of opening the dialer.
				Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + str_phone)); 
				//启动
				startActivity(phoneIntent); 
			}
		
			}else{
				Intent intent=new Intent(JingXiaoShangXiangQActivity.this,DengLuActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_jingxiaoshang_xiangqing:
			// Only LOGIN_STATE 0 sends the user to log in; every other value opens the rating
			// panel.
			if(information.LOGIN_STATE==0)
			{
				Intent intent=new Intent(JingXiaoShangXiangQActivity.this,DengLuActivity.class);
				startActivity(intent);
			}else{
				rel_jingxiaoshang_xiangqing11.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_jingxiaoshang_xiangqing_11:
			if(NetWork.isNetworkAvailable(this))
			{
				Thread thread4=new Thread(runnable4);
				thread4.start();
				// The panel closes only once the request has started; without a network it stays
				// open so the user can try again.
				rel_jingxiaoshang_xiangqing11.setVisibility(View.GONE);
			}else{
				Toast.makeText(this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.btn_jingxiaoshang_xiangqing_22:
			// Cancelling just hides the panel; rat keeps its value for the next attempt.
			rel_jingxiaoshang_xiangqing11.setVisibility(View.GONE);
			
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog!=null)
		{
			// Dismisses the dialog so it isn't left attached to a destroyed window.
			dialog.dismiss();
		}
	}
}
