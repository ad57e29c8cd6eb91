/*
 * Shows one repair shop, identified by the "id" extra, and lets a signed-in user rate it. When the
 * network is available, onCreate starts runnable1 and shows a progress dialog. Its repairInfo
 * reply fills the title, phone, address, distance, web description, photo and current stars. Only
 * after that reply succeeds does the handler start runnable2, whose coupon reply shows or hides
 * the coupon link. The rate button opens a panel whose star bar sets rat, and that panel's submit
 * button runs runnable4 to post the grade. Every worker thread reports to the one handler, which
 * routes by what: 1 for details, 2 for coupons and 4 for the comment result.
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
import com.velrovio.moudle.XiuLiDianXiangQMoudle;
import com.velrovio.url.Url;
import com.velrovio.utils.NetWork;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修理店详情页，点击修理店列表后点击进入此页面
 */
public class XiuLiDianXiangQingActivity extends Activity implements View.OnClickListener{
	private LinearLayout lin_xiulidian_back;
	private TextView txt_title;
	private ImageView img_img;
	private TextView txt_dizhi;
	private WebView webview;
	private TextView txt_phone;
	private TextView txt_juli;
	private ImageView img_phone;
	private Button btn_pinglun;
	private ProgressDialog dialog;
	private String id;//id是前边点击修理店列表跳转到这里所带过来的id，可以在网络请求中用它来请求数据
	private XiuLiDianXiangQMoudle xiulidianxiangqingmoudle;
	private TextView txt_youhuiquan;//修理店优惠券
	private Button btn_pinglun_11;
	private Button btn_pinglun_22;
	private RelativeLayout rel_xiulidian_xiangqing_11;
	private RatingBar rat_xiulidian_xiangqing_11;
	private RatingBar rat_xiulidian_xiangqing;
	private int rat;//星星等级所改变的值


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiulidian_xiangq);
		//添加到activitylist中，统一管理，以便于finish
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);
		
		//初始化所用控件
		txt_title=(TextView) findViewById(R.id.txt_xiulidian_xiangqing_title);
		img_img=(ImageView) findViewById(R.id.img_xiulidian_xiangqing);
		img_phone=(ImageView) findViewById(R.id.img_xiulidian_xiangqing_phone);
		txt_dizhi=(TextView) findViewById(R.id.txt_xiulidian_xiangqing_dizhi);
		webview=(WebView) findViewById(R.id.web_xiulidian_xiangq);
		// JavaScript is enabled here, before the handler loads the description page into this
		// view.
		webview.getSettings().setJavaScriptEnabled(true);		
		txt_phone=(TextView) findViewById(R.id.txt_xiulidian_xiangqing_phone);
		txt_juli=(TextView) findViewById(R.id.txt_xiulidian_xiangqing_juli);
		lin_xiulidian_back=(LinearLayout) findViewById(R.id.lin_xiulidian_xiangqing_back);
		btn_pinglun=(Button) findViewById(R.id.btn_xiulidian_xiangqing_linglun);
		btn_pinglun_11=(Button) findViewById(R.id.btn_xiulidian_xiangqing_11);
		btn_pinglun_22=(Button) findViewById(R.id.btn_xiulidian_xiangqing_22);
		txt_youhuiquan=(TextView) findViewById(R.id.txt_xiulidian_xiangqing_youhuiquan);
		rel_xiulidian_xiangqing_11=(RelativeLayout) findViewById(R.id.rel_xiulidian_xiangqing_pingjia);
		rat_xiulidian_xiangqing_11=(RatingBar) findViewById(R.id.rat_xiulidian_xiangqing_11);
		//修理店当前评分的星星
		rat_xiulidian_xiangqing=(RatingBar) findViewById(R.id.rat_xiulidian_xiangqing);
		
		//登陆后展示电话咨询
		if (information.LOGIN_STATE == 1) {
			txt_phone.setVisibility(View.VISIBLE);
		} else {
			txt_phone.setVisibility(View.INVISIBLE);
		}
		//点击优惠券
		txt_youhuiquan.setOnClickListener(this);

		//设置点击事件
		btn_pinglun.setOnClickListener(this);
		btn_pinglun_11.setOnClickListener(this);
		btn_pinglun_22.setOnClickListener(this);
		lin_xiulidian_back.setOnClickListener(this);
		img_phone.setOnClickListener(this);
		rat_xiulidian_xiangqing_11.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast drops the fraction, so a rating of 3.5 is sent as grade 3. If the stars
				// are never touched, rat stays 0 and 0 is sent.
				rat=(int) rating;
			}
		});

		
		//得到上级页面传来的id
		id = getIntent().getStringExtra("id");

		//判断网络是否可用，提示用户
		if (NetWork.isNetworkAvailable(this)) {
			Thread thread1=new Thread(runnable1);
			thread1.start();
			dialog = new ProgressDialog(this);
			dialog.setMessage("请稍等，加载中...");
			dialog.setCancelable(true);
			dialog.show();
		}else{
			Toast.makeText(this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
		
		}

	}
	
	/**
	 * 网络请求，用来请求修理店详情的信息
	 */
	Runnable runnable1=new Runnable() {
		
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();

			map.put("action", "repairInfo");
			map.put("rid", id);//这个是点击进入详情是上边所带过来的id
			// The coordinates in MyApplication.x and .y go with the request, and the distance
			// shown later is read from the reply.
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			
			String content;
			try {
				content = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
		
				Message msg = new Message();
				msg.what = 1;
				msg.obj = content;
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				// The empty what 1 reaches the handler with a null obj, which shows the
				// connection-failure toast.
				handler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * 网络请求，请求优惠券的数据（看这里边是否有数据）
	 */
	Runnable runnable2 = new Runnable() {

		@Override
		public void run() {

			Map<String, String> map = new HashMap<String, String>();

			
			map.put("action", "getCoupon");
			map.put("publisher", id);
			map.put("type", "1");
			map.put("uid", information.uid + "");
			
			String content;
			try {
				content = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");

				// 将得到的字符串数据放入message当中，发送出去
				Message msg = new Message();
				msg.obj = content;
				msg.what = 2;
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	/**
	 * 网络请求，来发送评论
	 */
	Runnable runnable4=new Runnable() {
		
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();

			map.put("action", "userComment");
			map.put("uid", information.uid + "");
			// Only the star grade is submitted; the comment text is always empty.
			map.put("contents", "");
			map.put("grade", rat+"");//星星等级
			map.put("businessId", id);
			map.put("type", "3");

			String content;
			try {
				content = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");

				// 将得到的字符串数据放入message当中，发送出去
				Message msg = new Message();
				msg.obj = content;
				msg.what = 4;
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				// This message carries no obj, so the handler shows the comment-failure toast.
				handler.sendEmptyMessage(4);
			}

		}

	};
	
	
	/**
	 * 这是来接收网络返回回来的数据的handler，（在网络请求开启一个线程，不能在主线程内使修改UI，当获取到数据时，放入message中，传回来）
	 */
	Handler handler=new Handler() {

		// Every message, including the coupon and comment replies, dismisses the dialog.
		// Dismissing an already dismissed dialog has no visible effect.
		public void handleMessage(android.os.Message msg) {
			// A reply that comes after the screen is closed has no views left to fill.
			if (isFinishing()) {
				return;
			}
			//关闭进度条
			if (dialog != null) {
				dialog.dismiss();
			}

			//请求失败，没有返回数据
			if (msg.obj == null) {
				// Only what 4 gets the comment-failure text. Any other what that arrives with no
				// obj is reported as a network failure.
				Toast.makeText(XiuLiDianXiangQingActivity.this, msg.what == 4 ? "评论失败！" : "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}

			if (msg.what == 1) {
				JSONObject jb;
				try {
					jb = new JSONObject(msg.obj.toString());
					// optInt returns 0 when "code" is absent, so a reply without it takes the
					// success branch.
					int code = jb.optInt("code");
					// 接收服务器传过来的的错误原因
					String backmsg = jb.optString("backmsg");
					// 如果code等于0 就表示请求成功了
					if (code == 0) {
						// 如果请求成功了,那就把服务器传来的json字符串数据解析了前台要展示的数据.
						xiulidianxiangqingmoudle=JieXi.xiulidianxiangqing_jiexi(msg.obj.toString());
						txt_title.setText(xiulidianxiangqingmoudle.getData().getTitle());
						txt_phone.setText(xiulidianxiangqingmoudle.getData().getPhone());
						txt_dizhi.setText(xiulidianxiangqingmoudle.getData().getAddress());
						txt_juli.setText(xiulidianxiangqingmoudle.getData().getDistance());
						//描述页面的路径要拼接在前边的路径后面
						webview.loadUrl(Url.path1+xiulidianxiangqingmoudle.getData().getDescription());
						System.out.println("_____"+xiulidianxiangqingmoudle.getData().getDescription());
						ImageLoader.getInstance().displayImage(Url.path1+xiulidianxiangqingmoudle.getData().getPhoto(), img_img);
						//当前的星星等级赋值
						rat_xiulidian_xiangqing.setRating(xiulidianxiangqingmoudle.getData().getGrade());

						//请求优惠券数据
						Thread thread2=new Thread(runnable2);
						thread2.start();
						
						
						
					} else {
						//如果请求不成功，则用Toast提示用户。
						Toast.makeText(XiuLiDianXiangQingActivity.this, backmsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			//关于优惠券handler处理
			else if(msg.what==2){
				JSONObject jb;
				try {
					jb = new JSONObject(msg.obj.toString());

					int code = jb.optInt("code");
					// 接收服务器传过来的的错误原因
					String backmsg = jb.optString("backmsg");
					// 如果code等于0 就表示请求成功了
					if (code == 0) {
						
						// Any reply with code 0 shows the link; the coupon data itself is not
						// read.
						txt_youhuiquan.setVisibility(View.VISIBLE);
						
					}else{

						// GONE also frees the link's layout space, unlike the INVISIBLE used for
						// the phone text.
						txt_youhuiquan.setVisibility(View.GONE);
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if(msg.what==4){
				JSONObject job;
				try {
					job = new JSONObject(msg.obj.toString());
					int code=job.optInt("code");
					String backmsg = job.optString("backmsg");

					if (code==0) {
						Toast.makeText(XiuLiDianXiangQingActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(XiuLiDianXiangQingActivity.this, "评论失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};


	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.lin_xiulidian_xiangqing_back:
			finish();
			break;
			
		case R.id.img_xiulidian_xiangqing_phone:
			if (information.LOGIN_STATE == 1) {
				String str_phone=txt_phone.getText().toString();
				
				// 拨打电话
				if (str_phone != null && !"".equals(str_phone.trim())) {
					// ACTION_CALL dials at once without a confirmation screen and needs the
					// call-phone permission, hence the warning toast shown before starting it.
					Intent phoneIntent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + str_phone));
					Toast.makeText(getApplicationContext(), "请注意拨打电话权限是否被管理软件禁止.",
							Toast.LENGTH_SHORT).show();
					// 启动
					startActivity(phoneIntent);
				} else {
					Toast.makeText(getApplicationContext(), "电话号码有误",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// When the user is not logged in, tapping the phone icon opens the login screen
				// instead of dialing.
				Intent intent=new Intent(this, DengLuActivity.class);
				startActivity(intent);
				break;
			}
			break;
		case R.id.txt_xiulidian_xiangqing_youhuiquan:
			if (NetWork.isNetworkAvailable(this)) {
			// Any login state other than 0 counts as logged in here. It opens the coupon screen
			// with this shop's id and type "1", the same type used in the coupon request.
			if(information.LOGIN_STATE == 0 ){
				Intent intent=new Intent(this, DengLuActivity.class);
				startActivity(intent);
			}else {
				Intent intent=new Intent(this, YouHuiQuanActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("type","1");
				startActivity(intent);
			}
			}else {
				Toast.makeText(this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_xiulidian_xiangqing_linglun:
			if (NetWork.isNetworkAvailable(this)) {
			if(information.LOGIN_STATE == 0 ){
				Intent intent=new Intent(this, DengLuActivity.class);
				startActivity(intent);
			}else {
				// Opening the panel only reveals the star bar and its buttons; nothing is sent
				// until the submit button is pressed.
				rel_xiulidian_xiangqing_11.setVisibility(View.VISIBLE);
			}
			}else {
				Toast.makeText(this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.btn_xiulidian_xiangqing_11:
			if (NetWork.isNetworkAvailable(this)) {
			Thread thread4=new Thread(runnable4);
			thread4.start();
			// The panel is hidden at once, and the outcome is reported only as a toast when the
			// what 4 reply arrives.
			rel_xiulidian_xiangqing_11.setVisibility(View.GONE);
			}else {
				Toast.makeText(this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_xiulidian_xiangqing_22:
			// Cancelling hides the panel without sending anything, but rat keeps the last chosen
			// value for a later submit.
			rel_xiulidian_xiangqing_11.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//关闭进度条
		if (dialog != null) {
			// Dismissing here keeps the dialog from outliving the activity when the user leaves
			// before the details reply arrives. A late reply is then dropped by the isFinishing
			// check.
			dialog.dismiss();
		}
	}
	}
