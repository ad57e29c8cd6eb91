/*
 * Shows the details of one repair shop whose id comes in the launching Intent, and lets the user
 * call it, open its coupons or post a rating. When the network is up, onCreate starts a background
 * thread that posts a repairInfo request. The reply reaches the main thread through handler as
 * what 1, fills the views and starts a second thread that asks for coupons; that reply (what 2)
 * shows or hides the coupon link. Submitting a rating runs a third thread whose reply comes back
 * as what 4. The runnables and handler share the fields id and rat, and information.LOGIN_STATE
 * decides which actions send the user to the login screen instead.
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
import com.velrovio.moudle.ShangJiaYouHuiMoudle;
import com.velrovio.moudle.XiuLiDianXiangQMoudle;
import com.velrovio.moudle.YongHuLingQuMoudle;
import com.velrovio.url.Url;
import com.velrovio.utils.NetWork;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XiCheXiangQActivity extends Activity implements View.OnClickListener
{
	private LinearLayout lin_xiche_back;
	private TextView txt_title;
	private TextView txt_phone ;
	private TextView txt_dizhi;
	private TextView txt_juli;
	private TextView txt_youhuiquan;
	private WebView webview;//显示数据
	private ImageView img_img;
	private ImageView img_phone;
	private RatingBar rat_xiche_xiangqing;
	private RatingBar rat_xiche_xiangqing_11;
	/**
	 * Whole-star rating taken from rat_xiche_xiangqing_11: the listener truncates the float, so
	 * 3.5 becomes 3, and runnable4 sends this value as grade. It stays 0 if the bar is never
	 * moved.
	 */
	private int rat;
	private Button btn_xiche_11;
	private Button btn_xiche_22;
	private Button btn_xiche_xiangqing;
	private RelativeLayout rel_xiche_xiangqing;
	/**
	 * Read once in onCreate and used by all three requests, as rid, publisher and businessId; it
	 * is also passed on to the coupon screen.
	 */
	private String id;//传过来的修理店id
	private ProgressDialog dialog;
	private XiuLiDianXiangQMoudle xiulidianxiangqingmoudle;
	private ShangJiaYouHuiMoudle shangjiayouhuimoudle;
	private YongHuLingQuMoudle yonghulingqumoudle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiche_xiangqing);
		MyActivityManager_2 manager=MyActivityManager_2.getInstance();
		manager.pushOneActivity(XiCheXiangQActivity.this);
		
		lin_xiche_back=(LinearLayout) findViewById(R.id.lin_xiche_xiangqing_back);
		txt_title=(TextView) findViewById(R.id.txt_xiche_xiangqing_title);
		txt_phone=(TextView) findViewById(R.id.txt_xiche_xiangqing_phone);
		txt_dizhi=(TextView) findViewById(R.id.txt_xiche_xiangqing_dizhi);
		txt_juli=(TextView) findViewById(R.id.txt_xiche_xiangqing_juli);
		txt_youhuiquan=(TextView) findViewById(R.id.txt_xiche_xiangqing_youhuiquan);
		webview=(WebView) findViewById(R.id.web_xiche_xiangq);
		webview.getSettings().setJavaScriptEnabled(true);
		img_img=(ImageView) findViewById(R.id.img_xiche);
		img_phone=(ImageView) findViewById(R.id.img_xiche_xiangqing_phone);
		btn_xiche_11=(Button) findViewById(R.id.btn_xiche_xiangqing_11);
		btn_xiche_22=(Button) findViewById(R.id.btn_xiche_xiangqing_22);
		btn_xiche_xiangqing=(Button) findViewById(R.id.btn_xiche_xiangqing_linglun);
		rat_xiche_xiangqing=(RatingBar) findViewById(R.id.rat_xiche_xiangqing);
		rat_xiche_xiangqing_11=(RatingBar) findViewById(R.id.rat_xiche_xiangqing_11);
		rel_xiche_xiangqing=(RelativeLayout) findViewById(R.id.rel_xiche_xiangqing_pingjia);
		
		// Guests get INVISIBLE rather than GONE, so the phone text keeps its space in the layout.
		if(information.LOGIN_STATE==1)//登录
		{
			txt_phone.setVisibility(View.VISIBLE);
		}else
		{
			txt_phone.setVisibility(View.INVISIBLE);
		}
		
		btn_xiche_11.setOnClickListener(this);
		btn_xiche_22.setOnClickListener(this);
		btn_xiche_xiangqing.setOnClickListener(this);
		txt_youhuiquan.setOnClickListener(this);
		img_phone.setOnClickListener(this);
		lin_xiche_back.setOnClickListener(this);
		
		id=getIntent().getStringExtra("id");//得到传过来的id
		
		// The reply is handled on the main thread, so it cannot be processed before onCreate
		// returns and dialog is assigned. With no network, neither the request nor the dialog is
		// made and the detail views stay unfilled.
		if(NetWork.isNetworkAvailable(XiCheXiangQActivity.this))//查看网络
		{
			Thread thread1=new Thread(runnable1);
			thread1.start();
			
			dialog = new ProgressDialog(XiCheXiangQActivity.this);
			dialog.setMessage("请稍等，加载中...");
			dialog.setCancelable(true);
			dialog.show();
		}else
		{
			Toast.makeText(XiCheXiangQActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
		
		rat_xiche_xiangqing_11.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
		{
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser)
			{
				rat=(int)rating;
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.lin_xiche_xiangqing_back://返回上一层
			finish();
			break;
		case R.id.img_xiche_xiangqing_phone://打电话
			// A logged-in user dials the number in txt_phone, which the detail reply fills; empty
			// or blank text gives a toast instead. ACTION_CALL places the call directly, which
			// needs the CALL_PHONE permission.
			if(information.LOGIN_STATE==1)
			{
			String str_phone=txt_phone.getText().toString();
			if(str_phone==null||"".equals(str_phone.trim()))
			{
				Toast.makeText(getApplicationContext(), "电话号码有误", Toast.LENGTH_SHORT).show();
			}else
			{
				Intent phoneIntent=new Intent("android.intent.action.CALL",Uri.parse("tel:"+str_phone));
				startActivity(phoneIntent);
			}
			}else
			{
				Intent intent=new Intent(XiCheXiangQActivity.this,DengLuActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.txt_xiche_xiangqing_youhuiquan://优惠券
			if(NetWork.isNetworkAvailable(XiCheXiangQActivity.this))//查看网络
			{
				if(information.LOGIN_STATE==0)//未登录
				{
					Intent intent=new Intent(XiCheXiangQActivity.this,DengLuActivity.class);
					startActivity(intent);
				}else//已登录
				{
					// The coupon screen gets the shop id and type "1", the same type runnable2
					// sends when asking whether this shop has coupons.
					Intent intent=new Intent(XiCheXiangQActivity.this,YouHuiQuanActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("type", "1");
					startActivity(intent);
				}
			}else
			{
				Toast.makeText(XiCheXiangQActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_xiche_xiangqing_linglun://评论
			if(NetWork.isNetworkAvailable(XiCheXiangQActivity.this))//查看网络
			{
				if(information.LOGIN_STATE==0)//未登录
				{
					Intent intent=new Intent(XiCheXiangQActivity.this,DengLuActivity.class);
					startActivity(intent);
				}else
				{
			// This only reveals the rating panel; the request itself is sent by the submit button.
			rel_xiche_xiangqing.setVisibility(View.VISIBLE);
				}
			}else
			{
				Toast.makeText(XiCheXiangQActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		// The panel is hidden at once without waiting for the reply; the outcome arrives later as
		// a toast from the what 4 branch of handler.
		case R.id.btn_xiche_xiangqing_11://评价-提交
			if(NetWork.isNetworkAvailable(XiCheXiangQActivity.this))//查看网络
			{
				Thread thread4=new Thread(runnable4);
				thread4.start();
				
				rel_xiche_xiangqing.setVisibility(View.GONE);
			}else
			{
				Toast.makeText(XiCheXiangQActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_xiche_xiangqing_22://评价-取消
			rel_xiche_xiangqing.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts a userComment with empty contents, the current rat as grade and type "3". A thrown
	 * exception sends an empty what 4, which handler shows as 评论失败！.
	 */
	Runnable runnable4=new Runnable()//用户评论
	{
		@Override
		public void run()
		{
			Map<String, String>map=new HashMap<String, String>();
			map.put("action", "userComment");
			map.put("uid", information.uid+"");
			map.put("contents","");
			map.put("grade", rat+"");
			map.put("businessId", id);
			map.put("type","3" );
			
			String result=null;
				try
				{
					result = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
					Message message=new Message();
					message.obj=result;
					message.what=4;
					handler.sendMessage(message);
				} catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
		}
	};	
	
	/**
	 * Asks whether the shop, sent as publisher, has coupons; it is started only from handler after
	 * a successful detail reply. On an exception it posts nothing.
	 */
	Runnable runnable2=new Runnable()
	{
		@Override
		public void run()
		{
			Map<String, String>map=new HashMap<String, String>();
			map.put("action", "getCoupon");
			map.put("publisher",id);
			map.put("type","1" );
			
			String result=null;
				try
				{
					result = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
					Message message=new Message();
					message.obj=result;
					message.what=2;
					handler.sendMessage(message);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
		}
	};
	
	/**
	 * Posts repairInfo with the shop id and MyApplication.x and MyApplication.y as lng and lat;
	 * the reply's distance field is what txt_juli shows. A thrown exception sends an empty what 1.
	 */
	Runnable runnable1=new Runnable()
	{
		@Override
		public void run()
		{
			Map<String, String>map=new HashMap<String, String>();
			map.put("action", "repairInfo");
			map.put("rid", id);
			map.put("lng",MyApplication.x);
			map.put("lat", MyApplication.y);
			
			String result=null;
				try
				{
					result = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
					Message message=new Message();
					message.what=1;
					message.obj=result;
					handler.sendMessage(message);
				} catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
		}
	};
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates it, and field
	 * initialisers run while the activity is built on the main thread, so handleMessage may touch
	 * views.
	 */
	Handler handler=new Handler()//用Handler来更新UI
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// A reply that comes after the screen is closed has no views left to fill.
			if(isFinishing())
			{
				return;
			}
			// Every reply dismisses the progress dialog, including the coupon and rating replies;
			// dismissing a dialog that is already gone has no effect.
			if(dialog!=null)
			{
				dialog.dismiss();
			}
			// A null obj comes from sendEmptyMessage after an exception, or from a request that
			// returned null. what 4 gets the comment-failure text and the others the network text.
			if(msg.obj==null)//请求失败
			{
				Toast.makeText(XiCheXiangQActivity.this, msg.what==4?"评论失败！":"连接失败，请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}
			if(msg.what==1)
			{
				try
				{
					JSONObject jb=new JSONObject(msg.obj.toString());
					int code= jb.optInt("code");
					String backmsg=jb.optString("bacimsg");
					// The full model is parsed with JieXi only for code 0. The coupon request is
					// chained here, so it runs only after the details have loaded.
					if(code==0)
					{
						xiulidianxiangqingmoudle=JieXi.xiulidianxiangqing_jiexi(msg.obj.toString());
						txt_title.setText(xiulidianxiangqingmoudle.getData().getTitle());
						txt_phone.setText(xiulidianxiangqingmoudle.getData().getPhone());
						txt_dizhi.setText(xiulidianxiangqingmoudle.getData().getAddress());
						txt_juli.setText(xiulidianxiangqingmoudle.getData().getDistance());
						// The description field is a path appended to Url.path1. It is loaded with
						// JavaScript enabled (see onCreate).
						webview.loadUrl(Url.path1+xiulidianxiangqingmoudle.getData().getDescription());
						rat_xiche_xiangqing.setRating(xiulidianxiangqingmoudle.getData().getGrade());
						ImageLoader.getInstance().displayImage(Url.path1+xiulidianxiangqingmoudle.getData().getPhoto(),
								img_img);
						
						Thread thread2=new Thread(runnable2);
						thread2.start();
					}else
					{
						Toast.makeText(XiCheXiangQActivity.this, "失败了少年", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}else if(msg.what==2)
			{
				try
				{
					JSONObject jb=new JSONObject(msg.obj.toString());
					int code= jb.optInt("code");
					String backmsg=jb.optString("backmsg");
					// The coupon link is shown for code 0 and hidden otherwise; a reply that is
					// not JSON leaves it as it was.
					if(code==0)
					{
						txt_youhuiquan.setVisibility(View.VISIBLE);
					}else
					{
						txt_youhuiquan.setVisibility(View.GONE);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}else if(msg.what==4)
			{
				try
				{
					JSONObject jb=new JSONObject(msg.obj.toString());
					int code= jb.optInt("code");
					String backmsg=jb.optString("backmsg");
					if(code==0)
					{
						Toast.makeText(XiCheXiangQActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
					}else
					{
						Toast.makeText(XiCheXiangQActivity.this, "评论失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the window when the screen closes while
		// a load is still running.
		if(dialog!=null)
		{
			dialog.dismiss();
		}
	}
}
