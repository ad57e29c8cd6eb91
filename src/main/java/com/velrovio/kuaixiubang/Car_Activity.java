/*
 * Drives a three-step car picker. onCreate asks for brands on a worker thread. Each CarRunnable
 * posts one action and sends the raw reply to the handler tagged with its step number. The handler
 * fills either the brand list (step 1) or the popup list (steps 2 and 3). Picking a brand requests
 * its series, picking a series loads its models into the same popup list, and picking a model
 * returns its name with RESULT_OK and closes the screen.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velrovio.car.MyPopupWindow;
import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.Car_One_Data_Moudle;
import com.velrovio.moudle.Car_One_Moudle;
import com.velrovio.moudle.Car_Three_Data_Moudle;
import com.velrovio.moudle.Car_Three_Moudle;
import com.velrovio.moudle.Car_Two_Data_Moudle;
import com.velrovio.moudle.Car_Two_Moudle;
import com.velrovio.url.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车：品牌列表，点品牌在右侧弹窗里显示车系，点车系显示车型，点车型把车型名返回给注册页。
 */
@SuppressLint("HandlerLeak")
public class Car_Activity extends Activity {
	private RelativeLayout rel_popup;// 弹窗位置
	private ListView lv_pinpai;// 品牌列表
	private MyPopupWindow popu;// 车系、车型弹窗
	private List<Car_One_Data_Moudle> pinpai;// 品牌
	private List<Car_Two_Data_Moudle> chexi;// 车系
	private List<Car_Three_Data_Moudle> chexing;// 车型
	/**
	 * Holds a brand id before the series request and a series id before the model request; both
	 * are sent under the brandId key.
	 */
	private int brandId;// 要查询的品牌或车系id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_main);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);

		rel_popup = (RelativeLayout) findViewById(R.id.rel_popup);
		lv_pinpai = (ListView) findViewById(R.id.country_lvcountry);
		popu = new MyPopupWindow(this, rel_popup);
		lv_pinpai.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// pinpai is set when the brand list is filled, so brand rows exist only after step
				// 1 succeeded.
				brandId = pinpai.get(position).getBrandId();
				new Thread(new CarRunnable("getCarSeries", 2)).start();
			}
		});
		new Thread(new CarRunnable("getCarBrand", 1)).start();
	}

	/**
	 * 网络请求：action为接口名，what为返回给handler的消息号
	 */
	class CarRunnable implements Runnable {
		private String action;
		private int what;

		CarRunnable(String action, int what) {
			this.action = action;
			this.what = what;
		}

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", action);
			// Step 1 sends only the action; steps 2 and 3 also send the stored id.
			if (what != 1) {
				map.put("brandId", brandId + "");
			}
			String data = null;
			try {
				data = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The message is sent even when the request failed, so the handler can report the
			// missing reply.
			Message msg = new Message();
			msg.obj = data;
			msg.what = what;
			handler.sendMessage(msg);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A null reply means the request threw, or the server answered with a status other
			// than 200.
			if (msg.obj == null) {
				Toast.makeText(Car_Activity.this, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// A fresh list is built per message, so names from an earlier step never mix with
				// the current one.
				List<String> names = new ArrayList<String>();
				if (msg.what == 1) {
					Car_One_Moudle one = JieXi.car_one_jiexi(msg.obj.toString());
					// A non-zero code or missing data shows the server's backmsg and leaves the
					// current list as it was.
					if (one.getCode() != 0 || one.getData() == null) {
						Toast.makeText(Car_Activity.this, one.getBackmsg(), Toast.LENGTH_SHORT).show();
						return;
					}
					pinpai = one.getData();
					for (Car_One_Data_Moudle m : pinpai) {
						names.add(m.getViewname());
					}
					lv_pinpai.setAdapter(new ArrayAdapter<String>(Car_Activity.this, R.layout.car_item, R.id.title, names));
				} else if (msg.what == 2) {
					Car_Two_Moudle two = JieXi.car_two_jiexi(msg.obj.toString());
					if (two.getCode() != 0 || two.getData() == null) {
						Toast.makeText(Car_Activity.this, two.getBackmsg(), Toast.LENGTH_SHORT).show();
						return;
					}
					chexi = two.getData();
					for (Car_Two_Data_Moudle m : chexi) {
						names.add(m.getViewname());
					}
					popu.popuicon();
					// The popup list's adapter and click listener are replaced at each step, so
					// the same list first shows series and then models.
					popu.getList().setAdapter(new ArrayAdapter<String>(Car_Activity.this, R.layout.car_item, R.id.title, names));
					popu.getList().setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The series id overwrites the brand id, so the model request is made
							// for the chosen series.
							brandId = chexi.get(position).getBrandId();
							new Thread(new CarRunnable("getCarModel", 3)).start();
						}
					});
				} else if (msg.what == 3) {
					Car_Three_Moudle three = JieXi.car_three_jiexi(msg.obj.toString());
					if (three.getCode() != 0 || three.getData() == null) {
						Toast.makeText(Car_Activity.this, three.getBackmsg(), Toast.LENGTH_SHORT).show();
						return;
					}
					chexing = three.getData();
					for (Car_Three_Data_Moudle m : chexing) {
						names.add(m.getViewname());
					}
					popu.getList().setAdapter(new ArrayAdapter<String>(Car_Activity.this, R.layout.car_item, R.id.title, names));
					popu.getList().setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							setResult(RESULT_OK, new Intent().putExtra("car", chexing.get(position).getViewname()));
							finish();
						}
					});
				}
			} catch (Exception e) {
				// Any exception while parsing or binding is reported with one general toast.
				Toast.makeText(Car_Activity.this, "数据有误.", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
