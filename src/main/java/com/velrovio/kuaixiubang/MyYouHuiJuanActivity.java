/*
 * Lists the user's coupons six per page and opens the details of a tapped coupon. init starts
 * runnable1, which posts myCoupons with the current page and the uid saved in the test
 * preferences, and the handler parses the reply on the main thread. Each page's raw items go into
 * all_data and slimmed copies holding taking time, status and cpid into xx_one, which backs the
 * adapter, so both lists keep the same order. A footer row asks for the next page, and tapping a
 * row passes that coupon's cpid and code to MyYouHuiJuanXiangQActivity.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.velrovio.adapter.MyYouHuiJuanAdapter;
import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.MyYouHuiJuanMoudle;
import com.velrovio.moudle.MyYouHuiJuan_data;
import com.velrovio.moudle.MyYouHuiJuan_list_moudle;
import com.velrovio.url.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券页面
 * */
public class MyYouHuiJuanActivity extends Activity implements View.OnClickListener{

	private LinearLayout lin_back;
	private ListView list_myyouhuijuan;
	private MyYouHuiJuanAdapter myyouhuijuanadapter;
	private LinearLayout lin_jiazai;
	private MyYouHuiJuanMoudle myyouhuijuanmoudle;
	/**
	 * Rows shown by the adapter; this same list is handed to MyYouHuiJuanAdapter, so appending to
	 * it and notifying refreshes the screen.
	 */
	private List<MyYouHuiJuan_list_moudle> xx_one=new ArrayList<MyYouHuiJuan_list_moudle>();
	//所有已加载页的原始数据，与xx_one一一对应
	private List<MyYouHuiJuan_data> all_data=new ArrayList<MyYouHuiJuan_data>();
	/**
	 * One-based page index. It is advanced before each footer-triggered request and stepped back
	 * when that request fails.
	 */
	private int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myyouhuijuan);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);
		lin_back=(LinearLayout) findViewById(R.id.lin_myyouhuijuan_back);
		list_myyouhuijuan=(ListView) findViewById(R.id.list_myyouhuijuan);
		lin_back.setOnClickListener(this);
		
		View view=View.inflate(this, R.layout.myyouhuijuan_load, null);//加载界面
		list_myyouhuijuan.addFooterView(view);//把加载界面添加到ListView底部
		lin_jiazai=(LinearLayout) view.findViewById(R.id.lin_myyouhuijuan_jiajzai);
		lin_jiazai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The page stays advanced if it returns no items; a failed request steps it back.
				page++;
				init();
				
			}
		});
		list_myyouhuijuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				// The footer sits just past the data: with 6 coupons loaded it is position 6, and
				// 6 >= 6 returns without opening anything.
				if(arg2>=all_data.size())
				{
					return;
				}
				Intent intent=new Intent(MyYouHuiJuanActivity.this, MyYouHuiJuanXiangQActivity.class);
				// The id comes from xx_one and the code from all_data; one position serves both
				// because they are appended together.
				intent.putExtra("id", xx_one.get(arg2).getCpid()+"");
				System.out.println("优惠券____"+all_data.get(arg2).getCouponNum());
				intent.putExtra("youhuima", all_data.get(arg2).getCouponNum()+"");
				startActivity(intent);
				
			}
		});
		myyouhuijuanadapter=new MyYouHuiJuanAdapter(xx_one,this);
		list_myyouhuijuan.setAdapter(myyouhuijuanadapter);
		init();
		
	}
	public void init()
	{
		Thread thread1=new Thread(runnable1);
		thread1.start();
	}
	Runnable runnable1=new Runnable() {
		
		@Override
		public void run() {
			
			// uid defaults to 0 when none was saved.
			int uid = getSharedPreferences("test", MODE_PRIVATE).getInt("uid", 0);
			Map<String, String> map=new HashMap<String, String>();
				map.put("action", "myCoupons");
				map.put("pageindex", page+"");
				// pagecount fixes the page size at 6.
				map.put("pagecount", "6");
				map.put("uid", uid+"");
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
			
			
				// No reply: the request failed, so a footer page is asked for again next time.
				if (msg.obj == null) {
					Toast.makeText(MyYouHuiJuanActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					// Stepping back never goes below page 1: if page 3 fails it becomes 2, and the
					// next footer tap asks for page 3 again.
					if (page > 1) {
						page--;
					}
					return;
				}
				JSONObject jb;
				try {
					jb = new JSONObject(msg.obj.toString());
					// A missing code reads as 0 and so counts as success.
					int   code=jb.optInt("code");
					String backmsg=jb.optString("backmsg");
					jb.optJSONArray("data");
					if(code==0)
					{
						myyouhuijuanmoudle=JieXi.myyouhuijuan_jiexi(msg.obj.toString());
						if(myyouhuijuanmoudle.getData().size()!=0)
						{
							List<MyYouHuiJuan_list_moudle> list_data=new ArrayList<MyYouHuiJuan_list_moudle>();
							for (int i = 0; i <myyouhuijuanmoudle.getData().size(); i++) {
								MyYouHuiJuan_list_moudle item=new MyYouHuiJuan_list_moudle();
								item.setTakeTimeStr(myyouhuijuanmoudle.getData().get(i).getTakeTimeStr());
								item.setStatusStr(myyouhuijuanmoudle.getData().get(i).getStatusStr());
								item.setCpid(myyouhuijuanmoudle.getData().get(i).getCpid());
								list_data.add(item);
							}
							xx_one.addAll(list_data);
							all_data.addAll(myyouhuijuanmoudle.getData());
							myyouhuijuanadapter.notifyDataSetChanged();
						}else{
							Toast.makeText(MyYouHuiJuanActivity.this, "没有更多优惠劵", Toast.LENGTH_SHORT).show();
						}
					}else{
						// For a non-zero code the server's backmsg is shown as is.
						Toast.makeText(MyYouHuiJuanActivity.this, backmsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that isn't JSON is handled like a failed request, including the page
					// step-back.
					Toast.makeText(MyYouHuiJuanActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					if (page > 1) {
						page--;
					}
				}
		};
	};
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.lin_myyouhuijuan_back:
			finish();
			break;

		default:
			break;
		}
	}

}
