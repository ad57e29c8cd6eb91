/*
 * Turns a list of ShengHuo_one records into shenghuo_item rows with title, telephone, address,
 * distance and a photo. A row's child views are found once and stored in a haha holder on the
 * row's tag, then reused for recycled rows. The phone text is shown or hidden on each bind
 * according to the static information.LOGIN_STATE flag.
 */
package com.velrovio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.kuaixiubang.R;
import com.velrovio.kuaixiubang.information;
import com.velrovio.moudle.ShengHuo_one;
import com.velrovio.url.Url;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShengHuoAdapter extends BaseAdapter {
	private List<ShengHuo_one> list;
	private Context mContext;

	public ShengHuoAdapter(List<ShengHuo_one> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Reports zero rows for a null list so getView is not reached without data.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// For a null list this returns the boxed Integer 0, not a record.
		return null == list ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		haha holder = null;
		// Without a recycled view the layout is inflated and the holder filled; otherwise the
		// cached holder is reused.
		if (null == convertView) {
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.shenghuo_item, null);
			holder = new haha();
			holder.img_list_shenghuo = (ImageView) convertView
					.findViewById(R.id.img_list_shenghuo);
			holder.txt_shenghuo_biaoti = (TextView) convertView
					.findViewById(R.id.txt_shenghuo_biaoti);
			holder.txt_shenghuo_phone = (TextView) convertView
					.findViewById(R.id.txt_shenghuo_phone1);
			holder.txt_shenghuo_dizhi = (TextView) convertView
					.findViewById(R.id.txt_shenghuo_dizhi1);
			holder.txt_shenghuo_juli=(TextView) convertView.findViewById(R.id.txt_shenghuo_juli);
			convertView.setTag(holder);
		} else {
			holder = (haha) convertView.getTag();
		}

		holder.txt_shenghuo_biaoti.setText(this.list.get(position).getTitle());
		holder.txt_shenghuo_phone.setText(this.list.get(position).getTelephone());
		holder.txt_shenghuo_dizhi.setText(this.list.get(position).getAddress());
		holder.txt_shenghuo_juli.setText(this.list.get(position).getDistance());
		// 登录 显示
		if (information.LOGIN_STATE == 1) {
			holder.txt_shenghuo_phone.setVisibility(View.VISIBLE);
		} else {
			holder.txt_shenghuo_phone.setVisibility(View.INVISIBLE);
		}
		// The photo address is Url.path1 joined with the record's photo name, fetched
		// asynchronously into the cached ImageView.
		ImageLoader.getInstance().displayImage(
				Url.path1 + this.list.get(position).getPhoto(),
				holder.img_list_shenghuo);
		return convertView;
	}

	/**
	 * Holds one row's child views so lookups happen once per inflated row.
	 */
	public class haha {
		ImageView img_list_shenghuo;
		TextView txt_shenghuo_biaoti, txt_shenghuo_phone, txt_shenghuo_dizhi,
				txt_shenghuo_juli;

	}

}
