/*
 * Shows a paged list of car-wash shops and lets the user narrow it by a nearby range, by a
 * three-level area drill-down, by service or by a typed search. Each server call runs one of the
 * runnable fields on a new Thread, posts a parameter map through HttpPost and sends the raw reply
 * to handler, tagged with a what code from 1 to 10. Final popup taps store the chosen value in
 * choice and the active query in lin, then clear xx_one and reset page to 1. The footer's
 * load-more raises page and repeats whichever query lin names. handler parses each reply, appends
 * shop rows or fills the popup lists, and steps page back when a list request fails.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velrovio.adapter.FenleiAdapter;
import com.velrovio.adapter.JuLiAdapter;
import com.velrovio.adapter.XiCheAdapter;
import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.FuWuMoudle;
import com.velrovio.moudle.JuLiMoudleOne;
import com.velrovio.moudle.QuYuMoudleOne;
import com.velrovio.moudle.QuYuMoudleThree;
import com.velrovio.moudle.QuYuMoudleTwo;
import com.velrovio.moudle.XiuLiDianMoudle;
import com.velrovio.moudle.XiuLiDian_Moudle_data;
import com.velrovio.url.Url;
import com.velrovio.utils.NetWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onClick handles the back, search, nearby and area bars. The footer, the shop list and the three
 * popup levels get their own listeners in onCreate.
 */
public class XiCheActivity extends Activity implements OnClickListener{
	private LinearLayout lin_xiche_popu,lin_xiche_juli,lin_xiche_quyu,lin_xiche_back;
	private PopupWindow mWindow; //popuwindow定义
	private View popuViewOne; //popuwindow定义
	private LinearLayout lin_xiche_fuwu,lin_xiche_jianpan;
	private LinearLayout lin_xiche_jiazai;
	private XiCheAdapter xicheadapter;
	private XiuLiDianMoudle xiulidianmoudle;
	private ListView list_xiche;
	private EditText edt_sousuo;
	private LinearLayout lin_sousuo;
 
	//一级模型
	private JuLiMoudleOne julimoudleone;
	//区域一级
	private QuYuMoudleOne quyumouMoudle; 
	//区域二级
	private QuYuMoudleTwo quyumouMoudletwo; 
	//区域三级
	private QuYuMoudleThree quyumouMoudlethree; 
	//服务一级
	private FuWuMoudle fuwumoudleone;
	
	//附近一级适配器
	private JuLiAdapter juliadapter;
	
	//FenleiAdapter,查看附近一级popuwindow需要用到
	private FenleiAdapter popu; 
	/**
	 * Row last tapped in any level of the popup. runnable5 and runnable6 read it on their worker
	 * thread as an index into whichever model they query, so it must still refer to the level that
	 * model came from when the thread runs.
	 */
	private int pp; 
	/** The range, areaId or service of the last final popup tap, which runnable7 to runnable9 send. */
	private String choice;
	
	//第一级列表
	private ListView quyulist_one;
	
	//查看附近一级popuwindow通过listview显示
	private List<String> ListOne = new ArrayList<String>();
	//第二级、第三级列表数据
	private List<String> ListTwo = new ArrayList<String>();
	private List<String> ListThree = new ArrayList<String>();
	
	/**
	 * Second and third popup levels, taken from popuViewOne in onCreate. In this file only the
	 * area mode fills them.
	 */
	private ListView quyulist_two;
	private ListView quyulist_three;
	
	/**
	 * Decides which request the footer's load-more repeats: 0 is the default list (init), 1 nearby
	 * (init1), 2 third-level area (init2), 3 service (init3), 4 search. The popup's final-level
	 * clicks and the search set it together with resetting page.
	 */
	private int lin = 0;
	/**
	 * Which popup mode is open: 1 after the nearby bar, 2 after the area bar. The three popup list
	 * listeners branch on it, and at level one the value 3 leads to a service query.
	 */
	private int btn;
	/**
	 * One-based page index, sent as pageindex with pagecount 5. The footer raises it before a
	 * request, and handler lowers it again when a list request fails.
	 */
	private int page = 1; 
	
	/**
	 * Rows shown in list_xiche, shared by reference with xicheadapter. They are changed only on
	 * the main thread, by clear or addAll, each followed by notifyDataSetChanged. The item click
	 * reads it by list position.
	 */
	private List<XiuLiDian_Moudle_data> xx_one = new ArrayList<XiuLiDian_Moudle_data>();
	/**
	 * Created and shown only by init and dismissed only for what 1, so only the default-list
	 * request shows a wait dialog.
	 */
	private ProgressDialog dialog;
	private SharedPreferences sp;
	/**
	 * Sent as standards by the four repairsList queries but not by the search. It is read once in
	 * onCreate, so a change made while this screen is open is not seen.
	 */
	private String car_type;
	/**
	 * Builds the views and wires the listeners, starts loading page 1 of the default list, then
	 * builds the popup. Calling init before mWindow exists is fine, because the reply is only
	 * handled on the main thread after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiche);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);
		 // Reads car_type from the "car" preferences, with "" when the key is unset.
		 sp = getSharedPreferences("car",MODE_PRIVATE);
		 car_type = sp.getString("car_type", "");
		// Keeps the soft keyboard closed when the screen opens, even though edt_sousuo is on it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  

		lin_xiche_back = (LinearLayout) findViewById(R.id.lin_xiche_back); //返回
		
		list_xiche = (ListView) findViewById(R.id.list_xiche);
		lin_xiche_popu = (LinearLayout) findViewById(R.id.lin_xiche_popu);//弹出popuwindow锚点
		 lin_xiche_juli = (LinearLayout) findViewById(R.id.lin_xiche_juli);//附近点击
		 lin_xiche_quyu = (LinearLayout) findViewById(R.id.lin_xiche_quyu);//区域点击
		 lin_sousuo = (LinearLayout) findViewById(R.id.lin_xiche_sousuo);//搜索
		 edt_sousuo = (EditText) findViewById(R.id.edt_xiche_sousuo);
		
		 lin_sousuo.setOnClickListener(this);
		lin_xiche_back.setOnClickListener(this);
		 lin_xiche_juli.setOnClickListener(this);
		 lin_xiche_quyu.setOnClickListener(this);
		 // Inflated once with no parent. All three popup levels live in this one view, and mWindow
		 // reuses it for the nearby, area and service modes.
		 popuViewOne = LayoutInflater.from(this).inflate(R.layout.xiche_popuwindow, null); //popuwindow定义
	     
		 
		 // The footer is added before setAdapter, which older platform versions require. It sits
		 // in the row after the last shop.
		 View view = View.inflate(this, R.layout.xiche_load, null);
		 list_xiche.addFooterView(view);
		 
		 lin_xiche_jiazai = (LinearLayout) view.findViewById(R.id.lin_xiche_jiazai);
		 
		 // Load-more. page is raised first, so the runnable reading it on its worker thread asks
		 // for the next page. With lin 4 the search repeats with whatever text is in edt_sousuo at
		 // that moment.
		 lin_xiche_jiazai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				page ++;
				switch (lin) {
				//默认列表
				case 0:
					init();
					break;
				
				//洗车附近
				case 1:
					 init1();
					break;
					
				//洗车区域第三级	
				case 2:
					init2();
					break;
					
				//洗车服务	
				case 3:	
					init3();
					break;
				case 4:
					new Thread(runnable10).start();
					break;
				}
			}
		});
		
		 
		 //区域一级
		 quyulist_one = (ListView) popuViewOne.findViewById(R.id.popu_xiche_listOne); //popuwindow里面suo分类列表
		 //区域二级
		 quyulist_two = (ListView) popuViewOne.findViewById(R.id.popu_xiche_listTwo); //popuwindow里面suo分类列表
		 //区域三级
		 quyulist_three = (ListView) popuViewOne.findViewById(R.id.popu_xiche_listthree); //popuwindow里面suo分类列表
		 // position indexes xx_one directly because the list has no header view. The shop's rid is
		 // passed to the detail screen as the string extra "id".
		 list_xiche.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(XiCheActivity.this,XiCheXiangQActivity.class);
				intent.putExtra("id", xx_one.get(position).getRid()+"");
				startActivity(intent);
		}
		 });
		 
		
		 
		 // The adapter and the handler share the same xx_one list, so appending to it and
		 // notifying is enough to show a new page.
		 xicheadapter = new XiCheAdapter(xx_one, XiCheActivity.this);//洗车列表适配器
		 list_xiche.setAdapter(xicheadapter);
		 
		 init();
		 
		 //弹出popuwindow
			
			 mWindow = new PopupWindow(popuViewOne, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);  
		        // Giving the focusable popup a background is what lets it close on touches outside
		        // it and on the back key on older platform versions.
		        mWindow.setBackgroundDrawable(new BitmapDrawable()); 
		        mWindow.setFocusable(true); 
		
		 
		 
		  // The first level's meaning depends on btn. In nearby mode a tap picks a distance and
		  // ends the choice. In area mode it fetches the second level and keeps the popup open. In
		  // service mode it picks a title and queries at once.
		  quyulist_one.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The checked mark and the redraw go to this list's own adapter.
					((FenleiAdapter) parent.getAdapter()).getMap().put(position, true);
				    ((FenleiAdapter) parent.getAdapter()).notifyDataSetChanged();
				    // pp must be set before runnable5 starts, since that thread reads it to pick
				    // the first-level area.
				    pp = position;
				    
				    // A new first-level choice makes the old lower levels stale, so their data is
				    // dropped.
				    ListTwo.clear();
				    ListThree.clear();
				    
			     if (btn==1) {
			    	 // The distance at the tapped row becomes choice. This works because handler
			    	 // filled ListOne from julimoudleone in the same order. For example, a row
			    	 // built from a distance of 5 sends range "5".
			    	 choice = julimoudleone.getData().get(position).getDistance()+"";
			    	 // Clearing the old rows makes page 1 of the new query replace them instead of
			    	 // following them. page and lin are set before init1 because runnable8 reads
			    	 // page and the footer reads lin.
			    	 xx_one.clear();
			    	 xicheadapter.notifyDataSetChanged();
			    	 page = 1;
			    	 lin = 1;
			    	//附近点击
			    	 init1();
			    	 mWindow.dismiss();
			    
				} else if (btn == 2) {
					// The popup stays open. The reply, what 5, fills quyulist_two.
					Thread thread = new Thread(runnable5);
						thread.start();
					
				}else if (btn == 3) {
					
					// The tapped service title becomes choice, which runnable9 sends in place of
					// the fixed service.
					choice = fuwumoudleone.getData().get(position).getTitle();
					xx_one.clear();
					xicheadapter.notifyDataSetChanged();
					page = 1;
					lin = 3;
					
					init3();
					
					mWindow.dismiss();
				}

				}
			});
		  
		  
		// The second level. Only area mode gives it rows, and a tap fetches the children of the
		// tapped second-level area through runnable6.
		quyulist_two.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				((FenleiAdapter) parent.getAdapter()).getMap().put(position, true);
			    ((FenleiAdapter) parent.getAdapter()).notifyDataSetChanged();
			    // pp now refers to quyumouMoudletwo, and runnable6 reads it that way.
			    pp = position;
			    
			    ListThree.clear();
				
				 if (btn==1) {
		    } else if (btn == 2) {
		    	
		    	 Thread thread = new Thread(runnable6);
	             thread.start(); 
			}
			}
		});
		 
		 
		 
		 // The third level ends the area drill-down. The tapped row's areaId becomes choice and
		 // starts a fresh area query.
		 quyulist_three.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((FenleiAdapter) parent.getAdapter()).getMap().put(position, true);
			    ((FenleiAdapter) parent.getAdapter()).notifyDataSetChanged();
			    pp = position;
			    
			    
			    if (btn==1) {
				} else if (btn == 2) {
					
					// quyumouMoudlethree and ListThree were built together in handler, so position
					// picks the same area in both.
					choice = quyumouMoudlethree.getData().get(position).getAreaId();
					xx_one.clear();
			    	 xicheadapter.notifyDataSetChanged();
			    	 page = 1;
			    	 lin = 2;
			    	//区域点击
			    	 init2();
			    	 mWindow.dismiss();
				}
			}
		});
		 
		
		
	}
	
	/**
	 * Loads a page of the default list while a cancelable wait dialog is shown. The dialog can be
	 * created after the thread starts because handler only sees the reply once this main-thread
	 * call has returned. With no network it only shows a toast.
	 */
	public void init() {
		if (NetWork.isNetworkAvailable(XiCheActivity.this)) {
		      Thread thread = new Thread(runnable);
		      thread.start();
		      dialog = new ProgressDialog(this);
		      dialog.setMessage("请稍等，加载中...");
		      dialog.setCancelable(true);
		      dialog.show();
		} else {
				Toast.makeText(XiCheActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
	}
	
	/**
	 * Starts a nearby query with the current page and choice. Unlike init it checks no network and
	 * shows no dialog; a failure reaches handler as what 8.
	 */
	public void init1() {
		  Thread thread = new Thread(runnable8);
		  thread.start();
	}
	
	/**
	 * Starts a third-level area query, reply what 7.
	 */
	public void init2() {
		  Thread thread = new Thread(runnable7);
		  thread.start();
	}
	
	/**
	 * Starts a service query, reply what 9.
	 */
	public void init3() {
		  Thread thread = new Thread(runnable9);
		  thread.start();
	}
	
	



	/**
	 * Routes the bar taps. The nearby and area bars each set btn, empty all three popup lists,
	 * fetch the first level and toggle the popup.
	 */
	@SuppressLint("NewApi")

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.lin_xiche_back:
			finish();
			break;
		case R.id.lin_xiche_sousuo:
			// With no network the search only shows a toast, and the current list and paging stay
			// as they were.
			if(NetWork.isNetworkAvailable(XiCheActivity.this)) {	
		// A search starts a new result list at page 1, and the footer pages it (lin = 4).
		xx_one.clear();
		xicheadapter.notifyDataSetChanged();
		page = 1;
		lin = 4;
		Thread thread88 = new Thread(runnable10);
		thread88.start();
	} else {
			Toast.makeText(XiCheActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
			
			break;
			
		// ListOne is emptied here because handler only appends to it. btn is set before the fetch
		// so the popup listeners read the reply in nearby mode.
		case R.id.lin_xiche_juli:
			if(NetWork.isNetworkAvailable(XiCheActivity.this)) {
				btn = 1;
				ListOne.clear();
				ListTwo.clear();
				ListThree.clear();
		      // The popup opens at once. Its first level is filled when handler gets what 2.
		      Thread thread = new Thread(runnable2);
		      thread.start();
				
				//弹出
				   if (mWindow.isShowing()) {  
					   mWindow.dismiss();
			        } else  {
			        	mWindow.showAsDropDown(lin_xiche_popu);
			        }
			} else {
				Toast.makeText(XiCheActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
			break;
			
		// Same as the nearby bar but for areas. Here the popup is toggled before the fetch starts,
		// which makes no difference because the reply is handled later on the main thread.
		case R.id.lin_xiche_quyu:
			if(NetWork.isNetworkAvailable(XiCheActivity.this)) {
				btn = 2;
				ListOne.clear();
				ListTwo.clear();
				ListThree.clear();
				Toast.makeText(XiCheActivity.this, "区域", Toast.LENGTH_SHORT).show();
			//弹出
				   if (mWindow.isShowing()) {  
					   mWindow.dismiss();
			        } else  {
			        	mWindow.showAsDropDown(lin_xiche_popu);
			        }
				   Thread thread3 = new Thread(runnable3);
		  			thread3.start();
			
			} else {
				Toast.makeText(XiCheActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		// The area case has no break and reaches default, which only breaks.
		default:
			break;
		}
	}
	
	//默认列表请求
	Runnable runnable = new Runnable() {
		
		// Default query, reply what 1: one page of five shops with range and areaId both "0" and
		// the fixed service.
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "repairsList");
			// page is read when the thread runs, so the value the caller set before starting it is
			// the one sent.
			map.put("pageindex", page+"");
			map.put("pagecount", "5");
			map.put("range", "0");
			map.put("areaId", "0");
			map.put("service", "洗车");
			//距离
			
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			// When logged out, roles and businessId are sent as "0"; otherwise they come from
			// information.
			if (information.LOGIN_STATE==0) {
				map.put("roles", "0");
				map.put("businessId", "0");
			} else {
				map.put("roles", information.roles+"");
				map.put("businessId", information.businessId+"");
			}
			
				map.put("standards", car_type);
		
			try {
				
				// Blocks this worker thread until the reply arrives, and the reply goes to handler
				// as a String.
				String content = HttpPost.sendPostRequest(Url.dizhi,map,
						"UTF-8");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed request sends an empty message. Its null obj routes handler to its
				// failure branch.
				handler.sendEmptyMessage(1);
			}
		}
	}; 
	
	
	
	//2.附近查询功能点击获得距离
	Runnable runnable2 = new Runnable() {

		// Fetches the distance choices with no other parameters, reply what 2, which fills level
		// one in nearby mode.
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getDistance");
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
				Message msg = new Message();
				msg.what = 2;
				msg.obj = content;
				handler.sendMessage(msg);
				
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			}
			
		}
		
	};
	
	
	

	//区域一级
		Runnable runnable3 = new Runnable() {
		
			// Fetches the first-level areas, reply what 3.
			@Override
			public void run() {
				Map<String,String> map = new HashMap<String,String>();
				map.put("action", "getFirstArea");
				 try {
					String content  = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
					 Message msg = new Message();
					 msg.obj = content;
					 msg.what = 3;
					 handler.sendMessage(msg);
				} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
				}
			}
		};
		
		
		
	// 获取维修服务
		Runnable runnable4 = new Runnable() {
			
			// Fetches the service list, reply what 4, which fills level one with service titles.
			@Override
			public void run() { 
				Map<String, String> map = new HashMap<String, String>();
					map.put("action", "getRepairService");
					try {
						String content = HttpPost.sendPostRequest(Url.dizhi,map,"UTF-8");
						Message msg = new Message();
						msg.obj = content;
						msg.what = 4;
						handler.sendMessage(msg);
						
						} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(4);
						}
				
				
			}
		};
	
		
		//区域第二级
		Runnable runnable5 = new Runnable() {
		
			// Fetches the children of a first-level area, reply what 5. It reads pp and
			// quyumouMoudle on this worker thread, so both must still match the first-level tap
			// when it runs.
			@Override
			public void run() {
				
				Map<String,String> map = new HashMap<String,String>();
				map.put("action", "getChildArea");
				map.put("areaId", quyumouMoudle.getData().get(pp).getAreaId());
				 try {
					String content  = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
					 Message msg = new Message();
					 msg.obj = content;
					 msg.what = 5;
					 handler.sendMessage(msg);
				} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(5);
				}
			}
		};
	
		
		//区域第三级
		Runnable runnable6 = new Runnable() {
		
			@Override
			public void run() {
				
				Map<String,String> map = new HashMap<String,String>();
				map.put("action", "getChildArea");
				// The index comes from the second-level tap that started this thread.
				map.put("areaId", quyumouMoudletwo.getData().get(pp).getAreaId());
				 try {
					String content  = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
					 Message msg = new Message();
					 msg.obj = content;
					 msg.what = 6;
					 handler.sendMessage(msg);
				} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(6);
				}
			}
		};
	
		//按区域第三级查询列表
		Runnable runnable7 = new Runnable() {
			
			// Area query, reply what 7: like the default query, but areaId is choice.
			@Override 
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", "repairsList");
				map.put("pageindex", page+"");
				map.put("pagecount", "5");
				map.put("range", "0");
				// The third-level area chosen last filters the shop list.
				map.put("areaId", choice);
				map.put("service", "洗车");
				// 距离
				map.put("lng", MyApplication.x);
				map.put("lat", MyApplication.y);
				if (information.LOGIN_STATE==0) {
					map.put("roles", "0");
					map.put("businessId", "0");
				} else {
					map.put("roles", information.roles+"");
					map.put("businessId", information.businessId+"");
				}
			
					map.put("standards", car_type);
			
				try {
					String content = HttpPost.sendPostRequest(Url.dizhi, map,
							"UTF-8");
					Message msg = new Message();
					msg.what = 7;
					msg.obj = content;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(7);
			}
		}
	};
	
	
	 //附近点击
	 Runnable runnable8 = new Runnable() {
			
			// Nearby query, reply what 8: range is choice, which holds the tapped distance as a
			// string.
			@Override 
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", "repairsList");
				map.put("pageindex", page+"");
				map.put("pagecount", "5");
				//0or一公里内5公里内
				map.put("range", choice);
				map.put("areaId", "0");
				map.put("service", "洗车");
				//距离
				
				map.put("lng", MyApplication.x);
				map.put("lat", MyApplication.y);
				if (information.LOGIN_STATE==0) {
					map.put("roles", "0");
					map.put("businessId", "0");
				} else {
					map.put("roles", information.roles+"");
					map.put("businessId", information.businessId+"");
				}
			
					map.put("standards", car_type);
				
				try {
					String content = HttpPost.sendPostRequest(Url.dizhi, map,
							"UTF-8");
					Message msg = new Message();
					msg.what = 8;
					msg.obj = content;
					handler.sendMessage(msg);
				} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(8);
				}
			}
		}; 

		
		 //服务 
		 Runnable runnable9 = new Runnable() {
				
				// Service query, reply what 9.
				@Override 
				public void run() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("action", "repairsList");
					map.put("pageindex", page+"");
					map.put("pagecount", "5");
					//0or一公里内5公里内
					map.put("range", "0");
					map.put("areaId", "0");
					// The service title chosen last replaces the fixed service used by the other
					// queries.
					map.put("service",choice);
					//距离
					
					map.put("lng", MyApplication.x);
					map.put("lat", MyApplication.y);
					if (information.LOGIN_STATE==0) {
						map.put("roles", "0");
						map.put("businessId", "0");
					} else {
						map.put("roles", information.roles+"");
						map.put("businessId", information.businessId+"");
					}
				
					
					map.put("standards", car_type);
					
					try {
						
						String content = HttpPost.sendPostRequest(Url.dizhi,map,
								"UTF-8");
						Message msg = new Message();
						msg.what = 9;
						msg.obj = content;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(9);
					}
				}
			}; 
			
			
			//输入搜索
			Runnable runnable10 = new Runnable() {
				
				// Search, reply what 10. It sends the typed text as title and does not send
				// standards, range, areaId or service.
				@Override 
				public void run() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("action", "searchRepair");
					map.put("pageindex", page+"");
					map.put("pagecount", "5");
					// The text is read when the thread runs, so a load-more tap uses whatever is
					// typed at that moment.
					map.put("title", edt_sousuo.getText().toString());
					map.put("lng", MyApplication.x);
					map.put("lat", MyApplication.y);
					if (information.LOGIN_STATE==0) {
						map.put("roles", "0");
						map.put("businessId", "0");
					} else {
						map.put("roles", information.roles+"");
						map.put("businessId", information.businessId+"");
					}
				
					try {
						String content = HttpPost.sendPostRequest(Url.dizhi,map,
								"UTF-8");
						Message msg = new Message();
						msg.obj = content;
						msg.what = 10;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(10);
					}
				}
			}; 
	
		
	/**
	 * Created in a field initializer while the activity is being built on the main thread, so
	 * every reply is handled on the main thread. All list and popup changes that follow a request
	 * happen here.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){ 

		@Override
		public void handleMessage(android.os.Message msg) { 
			// A failed request (null reply) or a reply that is no JSON object ends the wait and is
			// told, a page that did not load is asked for again by the next load-more tap, and list
			// one keeps no rows of another filter.
			if (msg.obj == null || JieXi.json_jiexi(msg.obj.toString()) == null) {
				if (msg.what == 1) {
					dialog.dismiss();
				}
				// For example, a load-more tap raises page from 2 to 3; if that request fails,
				// page returns to 2 and the next tap asks for 3 again. A failed first load leaves
				// page at 0, so the next tap asks for 1. Codes 2 to 6 never change page.
				if (msg.what == 1 || msg.what >= 7) {
					page--;
				}
				if (msg.what >= 2 && msg.what <= 4) {
					quyulist_one.setAdapter(new FenleiAdapter(XiCheActivity.this, ListOne));
				}
				Toast.makeText(XiCheActivity.this, "获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			// Default list. The dialog from init is closed first, whatever the page holds.
			if (msg.what==1) {
				dialog.dismiss();
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				// An empty page only shows a toast and leaves page raised, so the next tap asks
				// for the page after it.
				if (xiulidianmoudle.getData().size()!=0) {
					// Each row is rebuilt as a new object with ten fields copied, so xx_one never
					// holds the parsed model's own row objects.
					List<XiuLiDian_Moudle_data> list_data = new ArrayList<XiuLiDian_Moudle_data>();
					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {

						XiuLiDian_Moudle_data item = new XiuLiDian_Moudle_data();
						item.setAddress(xiulidianmoudle.getData().get(i).getAddress());
						item.setDescription(xiulidianmoudle.getData().get(i).getDescription());
						item.setDistance(xiulidianmoudle.getData().get(i).getDistance());
						item.setGrade(xiulidianmoudle.getData().get(i).getGrade());
						item.setPhone(xiulidianmoudle.getData().get(i).getPhone());
						item.setPhoto(xiulidianmoudle.getData().get(i).getPhoto());
						item.setRid(xiulidianmoudle.getData().get(i).getRid());
						item.setTitle(xiulidianmoudle.getData().get(i).getTitle());
						item.setPrice(xiulidianmoudle.getData().get(i).getPrice());
						item.setSmallphoto(xiulidianmoudle.getData().get(i).getSmallphoto());
						list_data.add(item);
					}
					xx_one.addAll(list_data);
					xicheadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(XiCheActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			}else if (msg.what == 2) { 
				  ListTwo.clear();
				  ListThree.clear();
				 
				  //附近一级距离
				  julimoudleone = JieXi.julione_jx(msg.obj.toString());
				  
				  if (julimoudleone.getData().size()!=0) {
					  
					for (int i = 0; i < julimoudleone.getData().size(); i++) {
						// Each row is written in julimoudleone's order, which lets the level-one
						// listener read the distance back by position.
						ListOne.add(julimoudleone.getData().get(i).getDistance()+"");
					}
					//一级适配器
					popu = new FenleiAdapter(XiCheActivity.this,ListOne);
					quyulist_one.setAdapter(popu);
					
				  } else {
					  Toast.makeText(XiCheActivity.this, "抱歉，暂无数据", Toast.LENGTH_SHORT).show();
				  }
			} else if(msg.what == 3) {
				   ListTwo.clear();
				   ListThree.clear();
				  //区域第一级
				  quyumouMoudle = JieXi.quyuone_jx(msg.obj.toString());
				  
				  if (quyumouMoudle!=null) {
					
					for (int i = 0; i < quyumouMoudle.getData().size(); i++) {
						ListOne.add(quyumouMoudle.getData().get(i).getTitle());
					}
					//一级适配器
					popu = new FenleiAdapter(XiCheActivity.this,ListOne);
					quyulist_one.setAdapter(popu);
				
				  } else {
					  Toast.makeText(XiCheActivity.this, "获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
				  }
			}else if(msg.what == 4) {
				  ListTwo.clear();
				  ListThree.clear();
				  //服务第一级
				  fuwumoudleone = JieXi.fuwuone_jx(msg.obj.toString());
				  if (fuwumoudleone.getData().size()!=0) {
					  
					  for (int i = 0; i < fuwumoudleone.getData().size(); i++) {
						ListOne.add(fuwumoudleone.getData().get(i).getTitle());
					}
					//一级适配器
					popu = new FenleiAdapter(XiCheActivity.this,ListOne);
					quyulist_one.setAdapter(popu);
					
					
				  } else {
					  Toast.makeText(XiCheActivity.this, "抱歉，暂无数据", Toast.LENGTH_SHORT).show();
				  }
			}else if(msg.what == 5) {
				  ListTwo.clear();
				  ListThree.clear();
				  //区域第二级
				  quyumouMoudletwo = JieXi.quyutwo_jx(msg.obj.toString());
				  
				  if (quyumouMoudletwo.getData().size()!=0) {
					  
					for (int i = 0; i < quyumouMoudletwo.getData().size(); i++) {
						ListTwo.add(quyumouMoudletwo.getData().get(i).getTitle());
					}
					//二级适配器
					popu = new FenleiAdapter(XiCheActivity.this,ListTwo);
					quyulist_two.setAdapter(popu);
					
					
				  } else {
					  Toast.makeText(XiCheActivity.this, "该城市暂无数据", Toast.LENGTH_SHORT).show();
					  quyulist_two.setAdapter(new FenleiAdapter(XiCheActivity.this,ListTwo));
				  }
			}else if(msg.what == 6) {
				  //清三级列表
				  ListThree.clear();
				  //区域第三级
				  quyumouMoudlethree = JieXi.quyuthree_jx(msg.obj.toString());
				  
				  // An empty third level also empties quyulist_three, so no row of the old level
				  // stays to be tapped.
				  if (quyumouMoudlethree.getData().size()!=0) {
					
					  
					for (int i = 0; i < quyumouMoudlethree.getData().size(); i++) {
						ListThree.add(quyumouMoudlethree.getData().get(i).getTitle());
					}
					//三级适配器
					popu = new FenleiAdapter(XiCheActivity.this,ListThree);
					quyulist_three.setAdapter(popu);
					
					
				  } else {
					  Toast.makeText(XiCheActivity.this, "抱歉，暂无数据", Toast.LENGTH_SHORT).show();
					  ListThree.clear();
					  quyulist_three.setAdapter(new FenleiAdapter(XiCheActivity.this,ListThree));
				  }
			}else if (msg.what == 7) {
				
				// Area-query page. It is handled like the default list but without a dialog.
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				if (xiulidianmoudle.getData().size()!=0) {
					List<XiuLiDian_Moudle_data> list_data = new ArrayList<XiuLiDian_Moudle_data>();
					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {

						XiuLiDian_Moudle_data item = new XiuLiDian_Moudle_data();
						item.setAddress(xiulidianmoudle.getData().get(i).getAddress());
						item.setDescription(xiulidianmoudle.getData().get(i).getDescription());
						item.setDistance(xiulidianmoudle.getData().get(i).getDistance());
						item.setGrade(xiulidianmoudle.getData().get(i).getGrade());
						item.setPhone(xiulidianmoudle.getData().get(i).getPhone());
						item.setPhoto(xiulidianmoudle.getData().get(i).getPhoto());
						item.setRid(xiulidianmoudle.getData().get(i).getRid());
						item.setTitle(xiulidianmoudle.getData().get(i).getTitle());
						item.setPrice(xiulidianmoudle.getData().get(i).getPrice());
						item.setSmallphoto(xiulidianmoudle.getData().get(i).getSmallphoto());
						list_data.add(item);
					}
					xx_one.addAll(list_data);
					xicheadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(XiCheActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
					
				}
			}else if (msg.what == 8) {

				// Nearby-query page, handled like the area page.
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				if (xiulidianmoudle.getData().size()!=0) {
					List<XiuLiDian_Moudle_data> list_data = new ArrayList<XiuLiDian_Moudle_data>();
					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {

						XiuLiDian_Moudle_data item = new XiuLiDian_Moudle_data();
						item.setAddress(xiulidianmoudle.getData().get(i).getAddress());
						item.setDescription(xiulidianmoudle.getData().get(i).getDescription());
						item.setDistance(xiulidianmoudle.getData().get(i).getDistance());
						item.setGrade(xiulidianmoudle.getData().get(i).getGrade());
						item.setPhone(xiulidianmoudle.getData().get(i).getPhone());
						item.setPhoto(xiulidianmoudle.getData().get(i).getPhoto());
						item.setRid(xiulidianmoudle.getData().get(i).getRid());
						item.setTitle(xiulidianmoudle.getData().get(i).getTitle());
						item.setPrice(xiulidianmoudle.getData().get(i).getPrice());
						item.setSmallphoto(xiulidianmoudle.getData().get(i).getSmallphoto());
						list_data.add(item);
					}
					xx_one.addAll(list_data);
					xicheadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(XiCheActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
					
				}
			}else if (msg.what == 9) {

				// Service-query page, handled like the area page.
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				if (xiulidianmoudle.getData().size()!=0) {
					List<XiuLiDian_Moudle_data> list_data = new ArrayList<XiuLiDian_Moudle_data>();
					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {

						XiuLiDian_Moudle_data item = new XiuLiDian_Moudle_data();
						item.setAddress(xiulidianmoudle.getData().get(i).getAddress());
						item.setDescription(xiulidianmoudle.getData().get(i).getDescription());
						item.setDistance(xiulidianmoudle.getData().get(i).getDistance());
						item.setGrade(xiulidianmoudle.getData().get(i).getGrade());
						item.setPhone(xiulidianmoudle.getData().get(i).getPhone());
						item.setPhoto(xiulidianmoudle.getData().get(i).getPhoto());
						item.setRid(xiulidianmoudle.getData().get(i).getRid());
						item.setTitle(xiulidianmoudle.getData().get(i).getTitle());
						item.setPrice(xiulidianmoudle.getData().get(i).getPrice());
						item.setSmallphoto(xiulidianmoudle.getData().get(i).getSmallphoto());
						list_data.add(item);
					}
					xx_one.addAll(list_data);
					xicheadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(XiCheActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
					
				}
			}else if (msg.what == 10) {

				// Search page. A new search has already cleared xx_one in onClick, so this adds
				// page 1 to an empty list.
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				if (xiulidianmoudle.getData().size()!=0) {
					List<XiuLiDian_Moudle_data> list_data = new ArrayList<XiuLiDian_Moudle_data>();
					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {

						XiuLiDian_Moudle_data item = new XiuLiDian_Moudle_data();
						item.setAddress(xiulidianmoudle.getData().get(i).getAddress());
						item.setDescription(xiulidianmoudle.getData().get(i).getDescription());
						item.setDistance(xiulidianmoudle.getData().get(i).getDistance());
						item.setGrade(xiulidianmoudle.getData().get(i).getGrade());
						item.setPhone(xiulidianmoudle.getData().get(i).getPhone());
						item.setPhoto(xiulidianmoudle.getData().get(i).getPhoto());
						item.setRid(xiulidianmoudle.getData().get(i).getRid());
						item.setTitle(xiulidianmoudle.getData().get(i).getTitle());
						item.setPrice(xiulidianmoudle.getData().get(i).getPrice());
						item.setSmallphoto(xiulidianmoudle.getData().get(i).getSmallphoto());
						list_data.add(item);
					}
					xx_one.addAll(list_data);
					xicheadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(XiCheActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
					// Redraws even when nothing was added, so a search with no results shows the
					// list emptied by onClick.
					xicheadapter.notifyDataSetChanged();
				}
			}
			
		}; 
	};


}
