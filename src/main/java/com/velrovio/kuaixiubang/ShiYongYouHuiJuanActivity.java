/*
 * Looks up a coupon by phone number and coupon code, then lets the user redeem it. The search
 * button runs runnable1 with action findCoupon, and the use text runs runnable2 with action
 * useCoupon. Each runs on a new thread behind a progress dialog and passes its reply to the one
 * handler as what 1 or what 2. runnable2 sends the ucpid held in chaxunmoudle, which is set only
 * by a search answered with code 0. handler shows the coupon description and panel, the not-found
 * image, or the result of the redemption.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.ChaXunYouHuiJuanMoudle;
import com.velrovio.url.Url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//使用优惠券
public class ShiYongYouHuiJuanActivity extends Activity implements View.OnClickListener{
    private LinearLayout lin_back;
    private EditText edt_dianhua,edt_youhuima;
    private Button btn_sousuo;
    /**
     * This is set only when a search gets code 0, and a later successful search replaces it.
     * runnable2 reads its ucpid.
     */
    private ChaXunYouHuiJuanMoudle chaxunmoudle;
    private TextView txt_name,txt_shiyong;
    private LinearLayout lin_shiyong;
    /**
     * This image is made visible when a search returns a nonzero code.
     */
    private ImageView img_meisoudao;
    private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shiyongyouhuijuan);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance() ;
		mam.pushOneActivity(ShiYongYouHuiJuanActivity.this);
		lin_back=(LinearLayout)this.findViewById(R.id.lin_shiyong_back);
        edt_dianhua=(EditText)this.findViewById(R.id.edt_shiyong_dianhua);
        edt_youhuima=(EditText)this.findViewById(R.id.edt_shiyong_youhuima);
        btn_sousuo=(Button)this.findViewById(R.id.btn_shiyong_sousuo);
        txt_name=(TextView)this.findViewById(R.id.txt_shiyongyouhuijuan_name);
        txt_shiyong=(TextView)this.findViewById(R.id.txt_shiyongyouhuijuan_shiyong);
        lin_shiyong=(LinearLayout)this.findViewById(R.id.lin_shiyong_11);
        img_meisoudao=(ImageView)this.findViewById(R.id.img_shiyongyouhuijuan_meisoudao);
        txt_shiyong.setOnClickListener(this);
        btn_sousuo.setOnClickListener(this);
        lin_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.lin_shiyong_back:
			this.finish();
			break;
		//搜索按钮
		case R.id.btn_shiyong_sousuo:
			// The worker reads the phone and code boxes when it runs and sends them exactly as
			// typed.
			Thread thread=new Thread(runnable1);
			thread.start();
			dialog = new ProgressDialog(ShiYongYouHuiJuanActivity.this);
			dialog.setMessage("请稍等，加载中...");
			dialog.setCancelable(true);
			dialog.show();
			break;
		//使用按钮
		case R.id.txt_shiyongyouhuijuan_shiyong:
			// The reply decides: success hides the panel, a refusal or failure is shown and keeps it.
			Thread thread2=new Thread(runnable2);
			thread2.start();
			// Both taps store their dialog in the same field, so the handler dismisses whichever
			// dialog was shown last.
			dialog = new ProgressDialog(ShiYongYouHuiJuanActivity.this);
			dialog.setMessage("请稍等，加载中...");
			dialog.setCancelable(true);
			dialog.show();
			break;
		default:
			break;
		}
	}
	
	//开启线程传递参数
	Runnable runnable1=new Runnable() {
		@Override
		public void run() {
			Map<String, String> map=new HashMap<String, String>();
			map.put("action","findCoupon");//请求类型
			map.put("telephone",edt_dianhua.getText().toString());
			map.put("couponNum",edt_youhuima.getText().toString());
			try {
				String content=HttpPost.sendPostRequest(Url.dizhi, map,"UTF-8");
				Message msg=new Message();
				msg.obj=content;
				msg.what=1;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	};
	Runnable runnable2=new Runnable() {
		@Override
		public void run() {
			Map<String, String> map=new HashMap<String, String>();
			map.put("action","useCoupon");//请求类型		
			// getUcpid() is converted to a string for the form. chaxunmoudle is read here on the
			// worker thread.
			map.put("ucpid",chaxunmoudle.getData().getUcpid()+"");
			try {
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
	/**
	 * Made on the main thread, so handleMessage runs there. This single handler serves both
	 * requests, told apart by what.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// No reply (a failed request) closes the dialog and shows the failure.
			if (msg.obj==null) {
				dialog.dismiss();
				Toast.makeText(ShiYongYouHuiJuanActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}
			// The dialog is dismissed before parsing, so it closes even when the reply is not
			// valid JSON.
			if (msg.what==1) {
				try {
					dialog.dismiss();
					JSONObject jb=new JSONObject(msg.obj.toString());
					int code=jb.optInt("code");
					// optInt gives 0 when code is missing, so such a reply also counts as found.
					// In that case the reply is parsed a second time into the model, and the
					// coupon's description fills txt_name.
					if (code==0) {
						chaxunmoudle=JieXi.chaxun_jiexi(msg.obj.toString());
						txt_name.setText(chaxunmoudle.getData().getCoupon().getDescription());
						lin_shiyong.setVisibility(View.VISIBLE);
					}else{
						// Only the not-found image is made visible; lin_shiyong keeps whatever
						// visibility an earlier search gave it.
						img_meisoudao.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// The dialog was already dismissed above, so only the toast is left to show.
					Toast.makeText(ShiYongYouHuiJuanActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what==2) {
				dialog.dismiss();
				try {
					// obj is non-null after the check at the top, so String.valueOf gives the same
					// text as toString would.
					JSONObject jb=new JSONObject(String.valueOf(msg.obj));
					int code=jb.optInt("code");
					// Only code 0 hides the use text and the panel holding it; any other code shows the
					// server's backmsg.
					if (code==0) {
						txt_shiyong.setVisibility(View.GONE);
						lin_shiyong.setVisibility(View.GONE);
						Toast.makeText(ShiYongYouHuiJuanActivity.this, "使用成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ShiYongYouHuiJuanActivity.this, jb.optString("backmsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ShiYongYouHuiJuanActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
	};
}
