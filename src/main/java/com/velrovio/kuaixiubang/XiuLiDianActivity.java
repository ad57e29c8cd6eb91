/*
 * Shows a paged list of repair points, five per request, and lets the user narrow it by distance,
 * by a three-level area choice, by service, or by a title search. Each request runs on its own new
 * thread and posts its raw reply to handler with a what code. handler runs on the main thread and
 * parses the reply: codes 2 to 6 fill the popup lists, and codes 1 and 7 to 10 append rows to the
 * shared list xx_one. btn records which filter button opened the popup, so row taps know what to
 * do. lin, page and choice record which request the footer's load-more tap repeats. Picking a
 * final filter value clears xx_one, resets page to 1 and fetches the first page, and later pages
 * are appended.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velrovio.adapter.FenleiAdapter;
import com.velrovio.adapter.XiuLiDianAdapter;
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

public class XiuLiDianActivity extends Activity implements OnClickListener {
	private ListView list_xiulidian;
	/**
	 * One popup holds popuViewOne with its three lists. The distance, area and service buttons all
	 * reuse it.
	 */
	private PopupWindow mWindow;
	private LinearLayout lin_xiulidian_popu, lin_xiulidian_fuwu,
			lin_xiulidian_back, lin_xiulidian_juli, lin_xiulidian_quyu,
			lin_xiulidian_jianpan, lin_sousuo,lin_xiulidian_jiazai;
	private EditText edt_xiulidian_sousuo;
	private View popuViewOne;
	/**
	 * Cascading popup lists. List one holds the top level of whichever filter is open, and lists
	 * two and three are filled only by the second and third area levels.
	 */
	private ListView quyulist_one, quyulist_two, quyulist_three;
	/**
	 * The adapter most recently set on any popup list. It is replaced each time a list is filled
	 * and is not read elsewhere.
	 */
	private FenleiAdapter popu;
	/**
	 * The last parsed page reply for codes 1 and 7 to 10. Its rows are copied into xx_one.
	 */
	private XiuLiDianMoudle xiulidianmoudle;
	/**
	 * The parsed popup replies are kept so a later tap can map its row position back to a
	 * distance, an areaId or a title.
	 */
	private JuLiMoudleOne julimoudleone;
	private QuYuMoudleOne quyumouMoudle;
	private QuYuMoudleTwo quyumouMoudletwo;
	private QuYuMoudleThree quyumouMoudlethree;
	private FuWuMoudle fuwumoudleone;
	/**
	 * Created and shown only by init(), and dismissed only for code 1, so the filtered, search and
	 * popup requests load without a dialog.
	 */
	private ProgressDialog dialog;
	/**
	 * pp is the row last tapped in any popup list and is read later by the child-area runnables.
	 * btn is 1 for distance, 2 for area and 3 for service. lin is 0 for the unfiltered list, 1 for
	 * distance, 2 for area, 3 for service and 4 for search. page starts at 1.
	 */
	private int pp, btn,lin=0,page=1;
	/** The range, areaId or service of the last final popup tap, which the page runnables send. */
	private String choice;
	private XiuLiDianAdapter xiulidianadapter;
	private String car_type;
	private SharedPreferences sp;
	/**
	 * Display strings for popup lists one to three. Each popup adapter is built over one of these,
	 * and all three are emptied whenever a filter button is pressed.
	 */
	private List<String> ListOne = new ArrayList<String>();
	private List<String> ListTwo = new ArrayList<String>();
	private List<String> ListThree = new ArrayList<String>();
	/**
	 * Backing list of the main list's adapter. Pages are appended to it, and it is cleared only
	 * when a new filter value or a search begins.
	 */
	private List<XiuLiDian_Moudle_data> xx_one=new ArrayList<XiuLiDian_Moudle_data>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiulidian);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);
		// car_type is read once here, defaults to an empty string and is
		// sent as "standards" by every list request except search.
		sp = getSharedPreferences("car", MODE_PRIVATE);
		car_type = sp.getString("car_type", "");
		// Keeps the keyboard hidden when the screen opens, even though the search field is on it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		list_xiulidian = (ListView) findViewById(R.id.list_xiulidian);
		lin_xiulidian_popu = (LinearLayout) findViewById(R.id.lin_xiulidian_popu);
		lin_xiulidian_fuwu = (LinearLayout) findViewById(R.id.lin_xiulidian_fuwu);
		lin_xiulidian_back = (LinearLayout) findViewById(R.id.lin_xiulidian_back);
		lin_xiulidian_juli = (LinearLayout) findViewById(R.id.lin_xiulidian_juli);
		lin_xiulidian_quyu = (LinearLayout) findViewById(R.id.lin_xiulidian_quyu);
		lin_xiulidian_jianpan = (LinearLayout) findViewById(R.id.lin_xiulidian_jianpan);
		edt_xiulidian_sousuo = (EditText) findViewById(R.id.edt_xiulidian_sousuo);
		lin_sousuo = (LinearLayout) findViewById(R.id.lin_xiulidian_sousuo);
		// The load-more row is added as a footer after the data rows and no header is added, so
		// row positions 0 to xx_one.size()-1 index xx_one directly.
		View view = View.inflate(this, R.layout.xiulidian_load, null);
        lin_xiulidian_jiazai = (LinearLayout) view.findViewById(R.id.lin_xiulidian_jiazai);
		list_xiulidian.addFooterView(view);
		lin_xiulidian_jiazai.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// page is raised before dispatch, and the runnable reads it when its thread runs.
				// For example, after the first page loads, a tap sends pageindex 2; if that reply
				// fails, handler lowers page back to 1.
				page+=1;
				// Only case 0 goes through init(), with its network check and progress dialog.
				// Cases 1 to 4 start their threads directly.
				switch (lin) {
				case 0:
					init();
					break;
				case 1:
					init1();
					break;
				case 2:
					init2();
					break;
				case 3:
					init3();
					break;
				case 4:
					new Thread(searchRunnable).start();
					break;
				}
			}
		});
		lin_sousuo.setOnClickListener(this);
		lin_xiulidian_back.setOnClickListener(this);
		lin_xiulidian_juli.setOnClickListener(this);
		lin_xiulidian_quyu.setOnClickListener(this);
		lin_xiulidian_fuwu.setOnClickListener(this);
		popuViewOne = LayoutInflater.from(this).inflate(
				R.layout.xiulidian_poputwindow, null);
		quyulist_one = (ListView) popuViewOne
				.findViewById(R.id.popu_xiulidian_listOne);
		quyulist_two = (ListView) popuViewOne
				.findViewById(R.id.popu_xiulidian_listTwo);
		quyulist_three = (ListView) popuViewOne
				.findViewById(R.id.popu_xiulidian_listthree);
		// A touch on this layout hides the soft keyboard using the window token of the focused
		// view. Returning the result of hideSoftInputFromWindow consumes the touch only when it
		// actually hid the keyboard.
		lin_xiulidian_jianpan.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				return imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			}
		});
		xiulidianadapter = new XiuLiDianAdapter(xx_one, this);
		list_xiulidian.setAdapter(xiulidianadapter);
		list_xiulidian.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The detail screen gets the tapped row's rid as the string extra "id". Without a
				// network, only a toast is shown.
				if (NetWork.isNetworkAvailable(XiuLiDianActivity.this)) {
					Intent intent = new Intent(XiuLiDianActivity.this,
							XiuLiDianXiangQingActivity.class);
					intent.putExtra("id", xx_one.get(arg2).getRid() + "");
					startActivity(intent);
				} else {
					Toast.makeText(
							getApplicationContext(),
							"访问失败，请检查网络!", Toast.LENGTH_SHORT)
							.show();
				}
			}

		});
		// Fetches the first unfiltered page, using lin 0 and page 1 from the field defaults.
		init();
		// The background drawable, together with
		// focusable and outsideTouchable, lets an outside touch or the back key close the popup.
		mWindow = new PopupWindow(popuViewOne, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		// For distance or service, a tap on list one is the final choice. For area, it only
		// fetches the second level into list two.
		quyulist_one.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The selection flag goes into the map of this list's own adapter.
				((FenleiAdapter) arg0.getAdapter()).getMap().put(arg2, true);
				((FenleiAdapter) arg0.getAdapter()).notifyDataSetChanged();
				// pp must be set before the thread starts, because childAreaOneRunnable indexes
				// its model with it.
				pp = arg2;
				// The lower levels belong to the previously chosen top-level row, so they are
				// emptied before anything new is loaded.
				ListTwo.clear();
				ListThree.clear();
				if (btn == 1) {
					// The chosen distance goes into choice, and lin 1 with page 1 makes later
					// footer taps repeat distanceRepairsRunnable.
					choice = julimoudleone.getData().get(arg2).getDistance() + "";
					xx_one.clear();
					xiulidianadapter.notifyDataSetChanged();
					lin=1;
					page=1;
					init1();
					mWindow.dismiss();
				} else if (btn == 2) {
					// The popup stays open here. childAreaOneRunnable posts code 5, and handler
					// then fills list two.
					Thread thread = new Thread(childAreaOneRunnable);
					thread.start();
				} else if (btn == 3) {
					// The service title goes into choice, and lin 3 makes footer taps repeat
					// serviceRepairsRunnable.
					choice = fuwumoudleone.getData().get(arg2).getTitle();
					xx_one.clear();
					xiulidianadapter.notifyDataSetChanged();
					lin=3;
					page=1;
					init3();
					mWindow.dismiss();
				}
			}
		});
		// A second-level area tap asks for that area's children, which arrive as code 6 and fill
		// list three.
		quyulist_two.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				((FenleiAdapter) arg0.getAdapter()).getMap().put(arg2, true);
				((FenleiAdapter) arg0.getAdapter()).notifyDataSetChanged();
				// childAreaTwoRunnable reads pp to pick the row of quyumouMoudletwo, so pp is set
				// before that thread starts.
				pp = arg2;
				ListThree.clear();
				// Only the area filter ever fills list two, so this check limits the fetch to area
				// mode.
				if (btn == 2) {
					Thread thread = new Thread(childAreaTwoRunnable);
					thread.start();
				}
			}
		});
		quyulist_three.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				((FenleiAdapter) arg0.getAdapter()).getMap().put(arg2, true);
				((FenleiAdapter) arg0.getAdapter()).notifyDataSetChanged();
				pp = arg2;
				// The third area level is the final choice. Its areaId is kept in choice for
				// areaRepairsRunnable.
				if (btn == 2) {
					choice = quyumouMoudlethree.getData().get(arg2).getAreaId();
					xx_one.clear();
					xiulidianadapter.notifyDataSetChanged();
					page=1;
					lin=2;
					init2();
					mWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Starts the unfiltered page request, then shows a cancelable progress dialog. handler runs on
	 * this same main thread, so the code 1 reply that dismisses dialog cannot be handled before
	 * this method returns and dialog is assigned.
	 */
	public void init() {
		if (NetWork.isNetworkAvailable(this)) {
			Thread thread = new Thread(loadRepairsRunnable);
			thread.start();
			dialog = new ProgressDialog(this);
			dialog.setMessage("请稍等，加载中...");
			dialog.setCancelable(true);
			dialog.show();
		} else {
			Toast.makeText(this, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Fetches a distance-filtered page using the current choice and page. There is no network
	 * check or dialog here.
	 */
	public void init1() {
		Thread thread = new Thread(distanceRepairsRunnable);
		thread.start();

	}

	/**
	 * Fetches an area-filtered page using the third-level areaId in choice and the current page.
	 */
	public void init2() {
		Thread thread = new Thread(areaRepairsRunnable);
		thread.start();
	}

	/**
	 * Fetches a service-filtered page using the service title in choice and the current page.
	 */
	public void init3() {
		Thread thread = new Thread(serviceRepairsRunnable);
		thread.start();
	}

	/* 搜索维修点线程 */
	Runnable searchRunnable = new Runnable() {

		@Override
		public void run() {
			// Searches by the field's text as it stands when the thread runs. It sends the page,
			// location and login role, but no car type and no range, area or service, and the
			// reply is posted as code 10.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "searchRepair");
			map.put("pageindex", page+"");
			map.put("pagecount", "5");
			map.put("title", edt_xiulidian_sousuo.getText().toString());
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			// Signed-out users send roles and businessId as "0". Otherwise the values held in
			// information are sent. Every page request repeats this rule.
			if (information.LOGIN_STATE == 0) {
				map.put("roles", "0");
				map.put("businessId", "0");
			} else {
				map.put("roles", information.roles + "");
				map.put("businessId", information.businessId + "");
			}
			// Any exception still posts code 10, but with no obj, and handler treats a null obj as
			// a failed request.
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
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
	/* 加载维修点线程 */
	Runnable loadRepairsRunnable = new Runnable() {

		@Override
		public void run() {
			// Builds the unfiltered request: range and areaId "0", an empty service, and the
			// stored car type as standards. The reply is posted as code 1.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "repairsList");
			map.put("pageindex", page+"");
			map.put("pagecount", "5");
			map.put("range", "0");
			map.put("areaId", "0");
			map.put("service", "");
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			if (information.LOGIN_STATE == 0) {
				map.put("roles", "0");
				map.put("businessId", "0");
			} else {
				map.put("roles", information.roles + "");
				map.put("businessId", information.businessId + "");
			}
			map.put("standards", car_type);
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);

			}
		}
	};

	/**
	 * Created on the main thread while the activity is built, so every reply from the worker
	 * threads is parsed and shown on the UI thread. The codes are: 1 unfiltered page, 2 distance
	 * options, 3 first-level areas, 4 services, 5 second-level areas, 6 third-level areas, 7 area
	 * page, 8 distance page, 9 service page, 10 search page.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A failed request (null reply) or a reply that is no JSON object ends the wait and is
			// told, a page that did not load is asked for again by the next footer tap, and list one
			// keeps no rows of another filter.
			if (msg.obj == null || JieXi.json_jiexi(msg.obj.toString()) == null) {
				if (msg.what == 1) {
					dialog.dismiss();
				}
				// Codes 1 and 7 to 10 carry row pages, so only they move page back. Codes 2 to 6
				// fill popup lists and leave page alone.
				if (msg.what == 1 || msg.what >= 7) {
					page--;
				}
				// For codes 2 to 4, list one gets an adapter over ListOne, which the filter button
				// emptied before its request, so the popup shows no options from the previous
				// filter.
				if (msg.what >= 2 && msg.what <= 4) {
					quyulist_one.setAdapter(new FenleiAdapter(XiuLiDianActivity.this, ListOne));
				}
				Toast.makeText(XiuLiDianActivity.this, "获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			// Each page reply is copied field by field into new row objects and appended, so
			// earlier pages stay visible. An empty data list adds nothing and only shows a toast.
			if (msg.what == 1) {
				dialog.dismiss();
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				if (xiulidianmoudle.getData().size() != 0) {
					List<XiuLiDian_Moudle_data> list_data=new ArrayList<XiuLiDian_Moudle_data>();
					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {
						XiuLiDian_Moudle_data item=new XiuLiDian_Moudle_data();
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
					// The adapter was built over xx_one itself, so appending to the list and then
					// notifying is enough to show the new rows.
					xx_one.addAll(list_data);
					xiulidianadapter.notifyDataSetChanged();
				}else{
					Toast.makeText(XiuLiDianActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}



			} else if (msg.what == 2) {
				ListTwo.clear();
				ListThree.clear();
				julimoudleone = JieXi.julione_jx(msg.obj.toString());
				if (julimoudleone.getData().size() != 0) {
					for (int i = 0; i < julimoudleone.getData().size(); i++) {
						ListOne.add(julimoudleone.getData().get(i)
								.getDistance()
								+ "");
					}
					popu = new FenleiAdapter(XiuLiDianActivity.this, ListOne);
					quyulist_one.setAdapter(popu);
				} else {
					Toast.makeText(XiuLiDianActivity.this, "抱歉，暂无数据", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.what == 3) {
				ListTwo.clear();
				ListThree.clear();
				quyumouMoudle = JieXi.quyuone_jx(msg.obj.toString());
				// This branch tests the parsed model for null rather than its data size, so a
				// non-null model with no rows gives list one an adapter with no entries.
				if (quyumouMoudle != null) {
					for (int i = 0; i < quyumouMoudle.getData().size(); i++) {
						ListOne.add(quyumouMoudle.getData().get(i).getTitle());
					}
					popu = new FenleiAdapter(XiuLiDianActivity.this, ListOne);
					quyulist_one.setAdapter(popu);
				} else {
					Toast.makeText(XiuLiDianActivity.this, "获取失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.what == 4) {
				ListTwo.clear();
				ListThree.clear();
				fuwumoudleone = JieXi.fuwuone_jx(msg.obj.toString());
				if (fuwumoudleone.getData().size() != 0) {
					for (int i = 0; i < fuwumoudleone.getData().size(); i++) {
						ListOne.add(fuwumoudleone.getData().get(i).getTitle());
					}
					popu = new FenleiAdapter(XiuLiDianActivity.this, ListOne);
					quyulist_one.setAdapter(popu);
				} else {
					Toast.makeText(XiuLiDianActivity.this, "抱歉，暂无数据", Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.what == 5) {
				ListTwo.clear();
				ListThree.clear();
				quyumouMoudletwo = JieXi.quyutwo_jx(msg.obj.toString());
				if (quyumouMoudletwo.getData().size() != 0) {
					for (int i = 0; i < quyumouMoudletwo.getData().size(); i++) {
						ListTwo.add(quyumouMoudletwo.getData().get(i).getTitle());
					}
					popu = new FenleiAdapter(XiuLiDianActivity.this, ListTwo);
					quyulist_two.setAdapter(popu);
				} else {
					Toast.makeText(XiuLiDianActivity.this, "该城市暂无数据", Toast.LENGTH_SHORT)
							.show();
					quyulist_two.setAdapter(new FenleiAdapter(XiuLiDianActivity.this, ListTwo));
				}
			} else if (msg.what == 6) {
				ListThree.clear();
				quyumouMoudlethree = JieXi.quyuthree_jx(msg.obj.toString());
				if (quyumouMoudlethree.getData().size() != 0) {
					for (int i = 0; i < quyumouMoudlethree.getData().size(); i++) {
						ListThree.add(quyumouMoudlethree.getData().get(i)
								.getTitle());
					}
					popu = new FenleiAdapter(XiuLiDianActivity.this, ListThree);
					quyulist_three.setAdapter(popu);
				} else {
					Toast.makeText(XiuLiDianActivity.this, "抱歉，暂无数据", Toast.LENGTH_SHORT)
							.show();
					ListThree.clear();
					quyulist_three.setAdapter(new FenleiAdapter(XiuLiDianActivity.this, ListThree));
				}
			} else if (msg.what == 7) {
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				if (xiulidianmoudle.getData().size() != 0) {
					List<XiuLiDian_Moudle_data> list_data=new ArrayList<XiuLiDian_Moudle_data>();
					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {
						XiuLiDian_Moudle_data item=new XiuLiDian_Moudle_data();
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
					xiulidianadapter.notifyDataSetChanged();
				}else{
					Toast.makeText(XiuLiDianActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 8) {
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				if (xiulidianmoudle.getData().size() != 0) {
					List<XiuLiDian_Moudle_data> list_data=new ArrayList<XiuLiDian_Moudle_data>();
					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {
						XiuLiDian_Moudle_data item=new XiuLiDian_Moudle_data();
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
					xiulidianadapter.notifyDataSetChanged();
				}else{
					Toast.makeText(XiuLiDianActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 9) {
				xiulidianmoudle = JieXi.xiulidian_jiexi(msg.obj.toString());
				if (xiulidianmoudle.getData().size() != 0) {
					List<XiuLiDian_Moudle_data> list_data=new ArrayList<XiuLiDian_Moudle_data>();
					for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {
						XiuLiDian_Moudle_data item=new XiuLiDian_Moudle_data();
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
					xiulidianadapter.notifyDataSetChanged();
				}else{
					Toast.makeText(XiuLiDianActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
                }else if(msg.what==10){
                    XiuLiDianActivity.this.xiulidianmoudle=JieXi.xiulidian_jiexi(msg.obj.toString());
                    if (xiulidianmoudle.getData().size() != 0) {
                        List<XiuLiDian_Moudle_data> list_data=new ArrayList<XiuLiDian_Moudle_data>();

                        for (int i = 0; i < xiulidianmoudle.getData().size(); i++) {
                            XiuLiDian_Moudle_data item=new XiuLiDian_Moudle_data();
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
                        xiulidianadapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(XiuLiDianActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                        System.out.println("1111111111");
                        xiulidianadapter.notifyDataSetChanged();
                    }
                }

		}

	};
	/* 按距离加载维修点线程 */
	Runnable distanceRepairsRunnable = new Runnable() {

		@Override
		public void run() {
			// Builds a distance-filtered page request with areaId "0" and an empty service. The
			// reply is posted as code 8.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "repairsList");
			map.put("pageindex", page+"");
			map.put("pagecount", "5");
			// The distance chosen at the last distance tap is sent as the range.
			map.put("range", choice);
			map.put("areaId", "0");
			map.put("service", "");
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			if (information.LOGIN_STATE == 0) {
				map.put("roles", "0");
				map.put("businessId", "0");
			} else {
				map.put("roles", information.roles + "");
				map.put("businessId", information.businessId + "");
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
	/* 加载维修服务线程 */
	Runnable serviceRepairsRunnable = new Runnable() {

		@Override
		public void run() {
			// Builds a service-filtered page request with range and areaId "0". The reply is
			// posted as code 9.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "repairsList");
			map.put("pageindex", page+"");
			map.put("pagecount", "5");
			map.put("range", "0");
			map.put("areaId", "0");
			// The service title chosen at the last service tap is sent as the filter.
			map.put("service", choice);
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			if (information.LOGIN_STATE == 0) {
				map.put("roles", "0");
				map.put("businessId", "0");
			} else {
				map.put("roles", information.roles + "");
				map.put("businessId", information.businessId + "");
			}
			map.put("standards", car_type);
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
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
	/* 加载维修区域线程 */
	Runnable areaRepairsRunnable = new Runnable() {

		@Override
		public void run() {
			// Builds an area-filtered page request. The reply is posted as code 7, and any
			// exception posts an empty code 7.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "repairsList");
			map.put("pageindex", page+"");
			map.put("pagecount", "5");
			map.put("range", "0");
			// The areaId is the third-level area chosen last. Range and service stay
			// unfiltered.
			map.put("areaId", choice);
			map.put("service", "");
			map.put("lng", MyApplication.x);
			map.put("lat", MyApplication.y);
			if (information.LOGIN_STATE == 0) {
				map.put("roles", "0");
				map.put("businessId", "0");
			} else {
				map.put("roles", information.roles + "");
				map.put("businessId", information.businessId + "");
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

	// 查询城市第二集
	Runnable childAreaTwoRunnable = new Runnable() {
		@Override
		public void run() {
			// Looks up the row at position pp in quyumouMoudletwo on the worker thread and asks
			// for that area's children. The reply is posted as code 6.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getChildArea");
			map.put("areaId", quyumouMoudletwo.getData().get(pp).getAreaId());
			
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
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

	// 查询城市第一集
	Runnable childAreaOneRunnable = new Runnable() {
		@Override
		public void run() {
			// Looks up the row at position pp in quyumouMoudle on the worker thread and asks for
			// its second-level areas. The reply is posted as code 5.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getChildArea");
			map.put("areaId", quyumouMoudle.getData().get(pp).getAreaId());
			
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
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
	// 获取维修服务分类方法
	Runnable repairServiceRunnable = new Runnable() {
		@Override
		public void run() {
			// Asks for the service options. The reply is posted as code 4, which fills list one.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getRepairService");
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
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

	// 获取城市省分类方法
	Runnable firstAreaRunnable = new Runnable() {
		@Override
		public void run() {
			// Asks for the first-level areas. The reply is posted as code 3, which fills list one.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getFirstArea");

			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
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

	// 获取距离分类方法
	Runnable distanceRunnable = new Runnable() {
		@Override
		public void run() {
			// Asks for the distance options. The reply is posted as code 2, which fills list one.
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getDistance");
			try {
				String content = HttpPost.sendPostRequest(Url.dizhi, map,
						"UTF-8");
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

	@Override
	public void onClick(View v) {
		// The three filter buttons share one pattern: set btn, empty all three option lists, open
		// or close the popup below lin_xiulidian_popu, and fetch the top-level options. The fetch
		// starts whether the tap opened or closed the popup.
		switch (v.getId()) {

		case R.id.lin_xiulidian_juli:
			if (NetWork.isNetworkAvailable(XiuLiDianActivity.this)) {
				btn = 1;
				ListOne.clear();
				ListTwo.clear();
				ListThree.clear();
				// The same button both opens and closes the popup. Because the popup is focusable,
				// a tap elsewhere closes it first.
				if (mWindow.isShowing()) {
					mWindow.dismiss();
				} else {
					mWindow.showAsDropDown(lin_xiulidian_popu);
				}
				Thread thread = new Thread(distanceRunnable);
				thread.start();
			} else {
				Toast.makeText(XiuLiDianActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.lin_xiulidian_quyu:
			if (NetWork.isNetworkAvailable(XiuLiDianActivity.this)) {
				btn = 2;
				ListOne.clear();
				ListTwo.clear();
				ListThree.clear();
				if (mWindow.isShowing()) {
					mWindow.dismiss();
				} else {
					mWindow.showAsDropDown(lin_xiulidian_popu);
				}
				Thread thread = new Thread(firstAreaRunnable);
				thread.start();
			} else {
				Toast.makeText(XiuLiDianActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.lin_xiulidian_fuwu:
			if (NetWork.isNetworkAvailable(XiuLiDianActivity.this)) {
				btn = 3;
				ListOne.clear();
				ListTwo.clear();
				ListThree.clear();
				if (mWindow.isShowing()) {
					mWindow.dismiss();
				} else {
					mWindow.showAsDropDown(lin_xiulidian_popu);
				}
				Thread thread = new Thread(repairServiceRunnable);
				thread.start();
			} else {
				Toast.makeText(XiuLiDianActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.lin_xiulidian_back:
			// Leaves this screen without cancelling any request thread that is still running.
			finish();
			break;
		case R.id.lin_xiulidian_sousuo:
			if (NetWork.isNetworkAvailable(XiuLiDianActivity.this)) {
				// Earlier results are dropped, and the list told so, before the search thread
				// starts.
				xx_one.clear();
				xiulidianadapter.notifyDataSetChanged();
				// page returns to 1, and lin 4 makes footer taps repeat searchRunnable. That
				// runnable rereads the search field, so text edited after the search is what later
				// pages use.
				page = 1;
				lin = 4;
				Thread thread = new Thread(searchRunnable);
				thread.start();
			} else {
				Toast.makeText(XiuLiDianActivity.this, "连接失败，请检查网络", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}

	}
}
