/*
 * Shows one life service's phone, address, description and photo, loaded by the lid passed in the
 * launching Intent. If the network is available, onCreate runs runnable1 on a new thread. That
 * worker posts action lifeServiceInfo and passes the reply to handler as what 1. handler parses
 * the reply with JieXi.shenghuoxiangq_jx and fills the views, loading the photo through
 * ImageLoader. The phone number is visible and callable only when information.LOGIN_STATE is 1;
 * otherwise tapping the phone icon opens DengLuActivity.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.ShengHuoXiangQMoudle;
import com.velrovio.url.Url;
import com.velrovio.utils.NetWork;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

//生活服务详情
public class ShengHuoXiangQingActivity extends Activity implements View.OnClickListener{
	private LinearLayout lin_shenghuoxiangqing_back;
	private TextView txt_shenghuoxiangqing_phone,txt_shenghuoxiangqing_dizhi,txt_shenghuoxiangqing_neirong;
	private ImageView img_shenghuo,img_phone;
	private String lid;
	private ShengHuoXiangQMoudle shenghuoxiangqmoudle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenghuo_xianqing);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance() ;
		mam.pushOneActivity(ShengHuoXiangQingActivity.this);
		lin_shenghuoxiangqing_back=(LinearLayout)this.findViewById(R.id.lin_shenghuoxiangqing_back);
		img_shenghuo=(ImageView)this.findViewById(R.id.img_shenghuo_xiangqing);
		txt_shenghuoxiangqing_phone=(TextView)this.findViewById(R.id.txt_shenghuo_xiangqing_phonenumber);
		img_phone=(ImageView)this.findViewById(R.id.img_shenghuo_xiangqing_phone);
		txt_shenghuoxiangqing_dizhi=(TextView)this.findViewById(R.id.txt_shenghuo_xianngqing_dizhi);
		txt_shenghuoxiangqing_neirong=(TextView)this.findViewById(R.id.txt_shenghuo_xiangqing_neirong);
		// For any login state other than 1, the phone text is INVISIBLE and still takes its layout
		// space. The same check decides what the phone icon does in onClick.
		if (information.LOGIN_STATE==1) {
			txt_shenghuoxiangqing_phone.setVisibility(View.VISIBLE);
		}else {
			txt_shenghuoxiangqing_phone.setVisibility(View.INVISIBLE);
		}
		
		lin_shenghuoxiangqing_back.setOnClickListener(this);
		img_phone.setOnClickListener(this);
		// If the Intent has no lid extra, this is null, and it goes into the request map
		// unchanged.
		lid=this.getIntent().getStringExtra("lid");//服务ID
		// Without a network no request is made, so the views keep whatever the layout gave them.
		if (NetWork.isNetworkAvailable(this)) {
			Thread thread1=new Thread(runnable1);
			thread1.start();
		}else {
			Toast.makeText(this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.lin_shenghuoxiangqing_back:
			this.finish();
			break;
		//拨打电话
		case R.id.img_shenghuo_xiangqing_phone:
			if (information.LOGIN_STATE==1) {
				String str_phone=txt_shenghuoxiangqing_phone.getText().toString();
				// The number comes from the text view that handleMessage fills. Before the reply
				// arrives, or if the text is blank after trimming, the tap gives the error toast
				// instead.
				if(str_phone!=null&&!"".equals(str_phone.trim())){
					// ACTION_CALL places the call directly rather than opening the dialer, and
					// Android requires the CALL_PHONE permission for it.
					Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+str_phone));
					//启动
					startActivity(phoneIntent);
				}else{
					Toast.makeText(getApplicationContext(), "电话号码有误", Toast.LENGTH_SHORT).show();
				}
			} else {
				// When the user is not logged in, the tap opens the login screen instead of
				// calling.
				Intent intent=new Intent(ShengHuoXiangQingActivity.this,DengLuActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	Runnable runnable1=new Runnable() {
		@Override
		public void run() {
			Map<String, String> map=new HashMap<String, String>();
			map.put("action","lifeServiceInfo");
			map.put("lid",lid);//服务ID
				try {
					String content=HttpPost.sendPostRequest(Url.dizhi, map,"UTF-8");
					Message msg=new Message();
					msg.obj=content;
					msg.what=1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed request sends what 1 with no obj, and handleMessage reports that as
					// a connection failure.
					handler.sendEmptyMessage(1);
				}
		}
	};
	/**
	 * Built on the main thread, so handleMessage runs there and may update the views.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				if (msg.obj==null) {
					Toast.makeText(ShengHuoXiangQingActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					return;
				}
				// The whole reply is parsed into the model, and each view reads one field through
				// getData(). For the image, getPhoto() is appended to Url.path1 to form the
				// address.
				shenghuoxiangqmoudle=JieXi.shenghuoxiangq_jx(msg.obj.toString());
				txt_shenghuoxiangqing_phone.setText(shenghuoxiangqmoudle.getData().getTelephone());//电话
				txt_shenghuoxiangqing_dizhi.setText(shenghuoxiangqmoudle.getData().getAddress());//地址
				txt_shenghuoxiangqing_neirong.setText(shenghuoxiangqmoudle.getData().getDescription());//内容
				ImageLoader.getInstance().displayImage(Url.path1+shenghuoxiangqmoudle.getData().getPhoto(),img_shenghuo );//图片
			}
		}
	};
}
