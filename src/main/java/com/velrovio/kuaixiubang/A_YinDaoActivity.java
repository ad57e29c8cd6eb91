/*
 * Shows three guide pages in a ViewFlipper and fills their images from the server. onCreate
 * records the incoming yindao extra in the "test2" preferences, inflates the pages and starts a
 * worker thread that posts getNewGuidePages. A non-null reply goes to the handler, which parses it
 * on the main thread, sorts the entries by rank and loads their images into the pages. Clicks on
 * pages only advance the flipper, while the start button replaces this screen with MainActivity.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.A_YinDao_Moudle;
import com.velrovio.moudle.A_YinDao_Moudle_data;
import com.velrovio.url.Url;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Guide pages, shown once per guide version. A tap on a page turns to the next one; the start
 * button of the last page opens the home screen.
 */
public class A_YinDaoActivity extends Activity implements OnClickListener {
	private ViewFlipper viewFlipper;
	/**
	 * Holds one image per page in display order, so the array size caps how many server images are
	 * used.
	 */
	private ImageView[] pages = new ImageView[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_yindao);
		MyActivityManager_2.getInstance().pushOneActivity(this);
		SharedPreferences.Editor editor = getSharedPreferences("test2", Activity.MODE_PRIVATE).edit();
		// The stored value is 0 when the launching intent carries no yindao extra.
		editor.putInt("yindao", getIntent().getIntExtra("yindao", 0));
		editor.commit();
		viewFlipper = (ViewFlipper) findViewById(R.id.yindao_viewpager);
		int[] layouts = { R.layout.a_yindao_01, R.layout.a_yindao_02, R.layout.a_yindao_03 };
		int[] images = { R.id.yindaoye_01, R.id.yindaoye_02, R.id.yindaoye_03 };
		for (int i = 0; i < layouts.length; i++) {
			// Inflating with the flipper as parent but not attached gives the page its layout
			// params; addView then attaches it.
			View page = getLayoutInflater().inflate(layouts[i], viewFlipper, false);
			pages[i] = (ImageView) page.findViewById(images[i]);
			pages[i].setOnClickListener(this);
			viewFlipper.addView(page);
		}
		findViewById(R.id.btn_start).setOnClickListener(this);
		new Thread(runnable).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_start) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else if (viewFlipper.getDisplayedChild() < viewFlipper.getChildCount() - 1) {
			viewFlipper.showNext();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			A_YinDao_Moudle moudle = JieXi.yindao_jiexi(msg.obj.toString());
			// The parsed list is copied before sorting, so the parsed object itself keeps its
			// order.
			List<A_YinDao_Moudle_data> data = new ArrayList<A_YinDao_Moudle_data>(moudle.getData());
			Collections.sort(data, new Comparator<A_YinDao_Moudle_data>() {
				@Override
				public int compare(A_YinDao_Moudle_data a, A_YinDao_Moudle_data b) {
					// Ascending by rank: entries with ranks 3, 1 and 2 load into pages in the
					// order 1, 2, 3.
					return a.getRanks() - b.getRanks();
				}
			});
			// Entries beyond the third are ignored, and with fewer entries the remaining pages
			// keep whatever image they already show.
			for (int i = 0; i < data.size() && i < pages.length; i++) {
				ImageLoader.getInstance().displayImage(Url.path1 + data.get(i).getImages(), pages[i]);
			}
		}
	};

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "getNewGuidePages");
			try {
				String result = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
				// A null reply (a status other than 200) sends no message, so the pages are left
				// as they are.
				if (result != null) {
					Message msg = new Message();
					msg.obj = result;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
