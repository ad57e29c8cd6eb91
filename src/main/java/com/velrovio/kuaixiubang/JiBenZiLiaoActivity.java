/*
 * Edits the signed-in member's profile. xianshi fills the form from the "test" preferences. The
 * save button starts a worker thread that posts updateUserInfo with information.uid and the
 * trimmed fields. The handler, back on the main thread, shows the server's message and, on
 * success, writes the returned record into the same preferences and redraws the form from it. The
 * sex field follows the radio group through its change listener.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.YongHuMoudle;
import com.velrovio.moudle.YongHuMoudle_data;
import com.velrovio.roundimageview.RoundImageView;
import com.velrovio.url.Url;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本资料：显示登录时保存的会员资料，修改后提交updateUserInfo。
 */
@SuppressLint("HandlerLeak")
public class JiBenZiLiaoActivity extends Activity implements View.OnClickListener {
	private LinearLayout lin_jibenziliao_back;// 返回
	private RoundImageView img_touxiang;// 头像
	private EditText edt_nicheng, edt_name, edt_dizhi;// 昵称、真实姓名、地址
	private RadioGroup rad_sex;// 性别
	private TextView txt_leibie;// 类别
	private TextView txt_xiugaiziliao;// 修改资料
	/**
	 * Set through the radio listener; xianshi runs after that listener is attached, so its check
	 * call makes this match the stored sex before any edit.
	 */
	private int sex = 0;// 0保密，1男，2女
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jibenziliao);
		MyActivityManager_2 mam = MyActivityManager_2.getInstance();
		mam.pushOneActivity(this);

		lin_jibenziliao_back = (LinearLayout) findViewById(R.id.lin_jibenziliao_back);
		img_touxiang = (RoundImageView) findViewById(R.id.img_jiben_touxiang);
		edt_nicheng = (EditText) findViewById(R.id.edt_nicheng);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_dizhi = (EditText) findViewById(R.id.edt_dizhi);
		rad_sex = (RadioGroup) findViewById(R.id.sex);
		txt_leibie = (TextView) findViewById(R.id.txt_jibenziliao_leibie);
		txt_xiugaiziliao = (TextView) findViewById(R.id.txt_xiugaiziliao);
		lin_jibenziliao_back.setOnClickListener(this);
		txt_xiugaiziliao.setOnClickListener(this);
		rad_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.nan) {
					sex = 1;
				} else if (checkedId == R.id.nv) {
					sex = 2;
				} else {
					sex = 0;
				}
			}
		});
		xianshi();
	}

	/**
	 * 把"test"里保存的会员资料显示出来
	 */
	private void xianshi() {
		SharedPreferences sp = getSharedPreferences("test", Activity.MODE_PRIVATE);
		// The photo is loaded only when a path is stored; the path is appended to Url.path1.
		String photo = sp.getString("photo", "");
		if (!TextUtils.isEmpty(photo)) {
			ImageLoader.getInstance().displayImage(Url.path1 + photo, img_touxiang);
		}
		edt_nicheng.setText(sp.getString("nickname", ""));
		edt_name.setText(sp.getString("realName", ""));
		edt_dizhi.setText(sp.getString("address", ""));
		txt_leibie.setText(sp.getString("rolesName", ""));
		// Any stored value other than 1 or 2 checks the baomi button.
		int s = sp.getInt("sex", 0);
		if (s == 1) {
			rad_sex.check(R.id.nan);
		} else if (s == 2) {
			rad_sex.check(R.id.nv);
		} else {
			rad_sex.check(R.id.baomi);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_jibenziliao_back:
			finish();
			break;
		case R.id.txt_xiugaiziliao:
			// The handler dismisses this dialog. The reply can only be handled on the main thread
			// after this onClick returns, so the field is set by then.
			new Thread(runnable).start();
			dialog = new ProgressDialog(this);
			dialog.setMessage("请稍等，加载中...");
			dialog.setCancelable(true);
			dialog.show();
			break;
		default:
			break;
		}
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "updateUserInfo");
			map.put("uid", information.uid + "");
			map.put("nickname", edt_nicheng.getText().toString().trim());
			map.put("realName", edt_name.getText().toString().trim());
			// Sent as 0, 1 or 2, as kept by the radio listener.
			map.put("sex", sex + "");
			map.put("address", edt_dizhi.getText().toString().trim());
			String data = null;
			try {
				data = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.obj = data;
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The dialog is dismissed before the reply is checked, so it also closes on
				// failure.
				dialog.dismiss();
				if (msg.obj == null) {
					Toast.makeText(JiBenZiLiaoActivity.this, "连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					YongHuMoudle yonghu = JieXi.yonghu_jx(msg.obj.toString());
					// The backmsg is shown whether or not the update succeeded.
					Toast.makeText(JiBenZiLiaoActivity.this, yonghu.getBackmsg(), Toast.LENGTH_SHORT).show();
					// Only code "0" with a data record counts as success; the stored profile is
					// then replaced field by field with the server's copy.
					if ("0".equals(yonghu.getCode()) && yonghu.getData() != null) {
						YongHuMoudle_data d = yonghu.getData();
						SharedPreferences.Editor editor = getSharedPreferences("test", Activity.MODE_PRIVATE).edit();
						editor.putString("phone", d.getTelephone());
						editor.putInt("roles", d.getRoles());
						editor.putInt("uid", d.getUid());
						editor.putString("photo", d.getPhoto());
						editor.putString("nickname", d.getNickname());
						editor.putInt("sex", d.getSex());
						editor.putString("realName", d.getRealName());
						editor.putString("address", d.getAddress());
						editor.putString("rolesName", d.getRolesName());
						editor.putInt("businessId", d.getBusinessId());
						// commit writes synchronously, so xianshi below reads the new values.
						editor.commit();
						xianshi();
					}
				} catch (Exception e) {
					// Any exception while parsing, storing or redrawing shows one general toast.
					Toast.makeText(JiBenZiLiaoActivity.this, "数据有误.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
