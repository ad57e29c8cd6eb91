/*
 * Lists news items five per page, with a 加载更多 footer and a keyword search over the same newsList
 * action. Two runnables build their request from the shared page counter: runnable for the plain
 * list (what 1) and runnable88 with the search text (what 2). Both post the reply to handler,
 * which parses it with JieXi and appends it to xxlisttwo, the list behind the adapter. The sousuo
 * flag, set by the search button, decides which runnable the footer runs. page is raised before
 * each footer load and lowered again when a load fails. Tapping a row opens its details by nid.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.velrovio.adapter.XXAdatper;
import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.XXMoudleTwo;
import com.velrovio.url.Url;
import com.velrovio.utils.NetWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XinXiTuiJianActivity extends Activity
{
	private LinearLayout lin_xxtuijian_back;
	private LinearLayout lin_xinxituijian_jiazai;//listview的加载更多按钮
	private ListView list;
	private XXAdatper xxAdatper;
	private LinearLayout lin_jianpan;
	/**
	 * Backing list shared with xxAdatper; it is changed only on the main thread, in the search
	 * listener and in handler, each time followed by notifyDataSetChanged.
	 */
	private List<XXMoudleTwo> xxlisttwo=new ArrayList<XXMoudleTwo>();
	private ProgressDialog dialog;
	/**
	 * 1-based index sent as pageindex; after the first load, two footer taps ask for pages 2 and
	 * 3.
	 */
	private int page=1;
	private boolean sousuo=false;//加载更多是否翻搜索结果
	private EditText edt_sousuo;
	private LinearLayout lin_xinxisuijian_sousuo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinxituijian);
		MyActivityManager_2 manager=MyActivityManager_2.getInstance();
		manager.pushOneActivity(XinXiTuiJianActivity.this);
		
		lin_jianpan=(LinearLayout) findViewById(R.id.lin_xinxituijian_jianpan);
		// Keeps the soft keyboard closed when the screen opens, even though it has a search box.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		lin_xinxisuijian_sousuo=(LinearLayout) findViewById(R.id.lin_xinxituijian_sousuo);
		edt_sousuo=(EditText) findViewById(R.id.edt_xinxituijian_sousuo);
		lin_xinxisuijian_sousuo.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				if(NetWork.isNetworkAvailable(XinXiTuiJianActivity.this))//查看网络
				{
					// The list is emptied before the search request. The reply then fills it from
					// page 1, and 加载更多 pages the search from then on.
					xxlisttwo.clear();
					xxAdatper.notifyDataSetChanged();
					page=1;
					sousuo=true;
					
					Thread thread88=new Thread(runnable88);
					thread88.start();
				}else
				{
					Toast.makeText(getApplicationContext(), "查询失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		lin_xxtuijian_back=(LinearLayout) findViewById(R.id.lin_xxtuijian_back);
		lin_xxtuijian_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		list=(ListView) findViewById(R.id.list_xinxituijian);

		// The footer is added before setAdapter, an order that older Android versions require for
		// addFooterView.
		View footer=View.inflate(this, R.layout.xinxituijian_load, null);
		list.addFooterView(footer);//给listview添加个加载更多
		
		lin_xinxituijian_jiazai=(LinearLayout) footer.findViewById(R.id.lin_xinxituijian_jiazai);
		lin_xinxituijian_jiazai.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// page is raised before the thread starts so the runnable reads the new value. If
				// the load fails it is lowered again: page 2 fails and goes back to 1, and the
				// next tap asks for 2 again.
				page++;
				if(sousuo)
				{
					Thread thread88=new Thread(runnable88);
					thread88.start();
				}else
				{
					init();
				}
			}
		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3)
			{
				// There is no header view, so arg2 for a data row equals its index in xxlisttwo.
				Intent intent=new Intent(XinXiTuiJianActivity.this,XXTuiJianXiangQingActivity.class);
				intent.putExtra("id", xxlisttwo.get(arg2).getNid()+"");
				
				startActivity(intent);
			}
		});
		
		xxAdatper=new XXAdatper(xxlisttwo,this);
		list.setAdapter(xxAdatper);
		
		init();
	}
	
	/**
	 * Loads the next plain page behind a progress dialog; with no network it undoes the caller's
	 * page increment.
	 */
	public void init()
	{
		if(NetWork.isNetworkAvailable(XinXiTuiJianActivity.this))
		{
			Thread thread=new Thread(runnable);
			thread.start();
			
			dialog = new ProgressDialog(XinXiTuiJianActivity.this);
			dialog.setMessage("请稍等，加载中...");
			dialog.setCancelable(true);
			dialog.show();
		}else
		{
			page--;
			Toast.makeText(XinXiTuiJianActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reads the search text when the thread runs. No progress dialog is shown for a search.
	 */
	Runnable runnable88=new Runnable()
	{
		@Override
		public void run()
		{
			Map<String, String>map=new HashMap<String, String>();
			map.put("action", "newsList");
			map.put("pageindex", page+"");
			map.put("pagecount", "5");
			map.put("key", edt_sousuo.getText().toString());
			String result=null;
				try
				{
					result = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
					Message message=new Message();
					message.obj=result;
					message.what=2;
					// A null result or a failed request posts what==2 with no obj, which the
					// handler shows as a failure.
					if(message.obj!=null)
						handler.sendMessage(message);
					else
						handler.sendEmptyMessage(2);
				} catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
		}
	};
	
	/**
	 * Plain list request: the same action and page size as the search, with an empty key.
	 */
	Runnable runnable=new Runnable()
	{
		@Override
		public void run()
		{
			Map<String, String>map=new HashMap<String, String>();
			map.put("action", "newsList");
			map.put("pageindex", page+"");
			map.put("pagecount", "5");
			map.put("key", "");
			String result=null;
				try
				{
					result = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
					Message message=new Message();
					message.obj=result;
					message.what=1;
					if(message.obj!=null)
							handler.sendMessage(message);
					else
							handler.sendEmptyMessage(1);
				} catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
		}
	};
	
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			// Only a plain load opens a dialog, so only what 1 dismisses it here.
			if(msg.obj==null)
			{
				// The request failed: the page it asked for is asked again by the next 加载更多.
				if(msg.what==1)
					dialog.dismiss();
				page--;
				Toast.makeText(XinXiTuiJianActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}
			if(msg.what==1)
			{
				dialog.dismiss();
				List<XXMoudleTwo> list_data=new ArrayList<XXMoudleTwo>();
				
				list_data= JieXi.xxtwo_jx(msg.obj.toString());
				
				// An empty page gives a toast and appends nothing, but page keeps its raised
				// value: if page 3 came back empty, the next tap asks for page 4.
				if(list_data.size()==0)
				{
					Toast.makeText(XinXiTuiJianActivity.this,"没有更多数据", Toast.LENGTH_SHORT).show();
				}
				
				xxlisttwo.addAll(list_data);
				xxAdatper.notifyDataSetChanged();
			}else if(msg.what==2)
			{
				List<XXMoudleTwo> list_data=new ArrayList<XXMoudleTwo>();
				
				list_data= JieXi.xxtwo_jx(msg.obj.toString());
				
				if(list_data.size()==0)
				{
					Toast.makeText(XinXiTuiJianActivity.this,"没有更多数据", Toast.LENGTH_SHORT).show();
				}
				
				xxlisttwo.addAll(list_data);
				xxAdatper.notifyDataSetChanged();
			}
		}
	};
}
