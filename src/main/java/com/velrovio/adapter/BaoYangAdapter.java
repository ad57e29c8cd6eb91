/*
 * Binds a list of XiuLiDian_Moudle_data records to baoyangweihu_item rows, showing title, address,
 * phone, a thumbnail and a badge image. getView inflates a row only when no recycled view is
 * offered, keeps its child views in a heihei holder stored as the view's tag, and refills every
 * field for the current position on each call.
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
import com.velrovio.moudle.XiuLiDian_Moudle_data;
import com.velrovio.url.Url;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BaoYangAdapter extends BaseAdapter {
	private List<XiuLiDian_Moudle_data> list;
	private Context mContext;

	public BaoYangAdapter(List<XiuLiDian_Moudle_data> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row while the list is null.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed Integer 0 when the list is null, otherwise the record at position.
		return null == list ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		heihei holder = null;
		// No recycled row is available, so the layout is inflated and its children are looked up
		// once here.
		if (null == convertView) {
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.baoyangweihu_item, null);
			holder = new heihei();
			holder.img_photo = (ImageView) convertView
					.findViewById(R.id.img_list_baoyangweihu);
			holder.txt_dizhi = (TextView) convertView
					.findViewById(R.id.txt_baoyangweihu_contents);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_baoyangweihu_title);
			holder.txt_phone = (TextView) convertView
					.findViewById(R.id.txt_baoyang_phone);
			holder.img_renzheng = (ImageView) convertView
					.findViewById(R.id.img_baoyang_renzheng);
			convertView.setTag(holder);
		} else {
			holder = (heihei) convertView.getTag();
		}
		holder.txt_dizhi.setText(this.list.get(position).getAddress());
		holder.txt_title.setText(this.list.get(position).getTitle());
		holder.txt_phone.setText(this.list.get(position).getPhone());
		// Both branches are needed because rows are reused: a price of 1 shows the badge, while 0
		// or less removes it with GONE, so a recycled row never keeps the previous record's badge.
		if (this.list.get(position).getPrice() > 0) {
			holder.img_renzheng.setVisibility(View.VISIBLE);
		} else {
			holder.img_renzheng.setVisibility(View.GONE);
		}
		// The image address is Url.path1 followed by the record's small photo name, loaded
		// asynchronously into the cached ImageView.
		ImageLoader.getInstance().displayImage(
				Url.path1 + this.list.get(position).getSmallphoto(),
				holder.img_photo);
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	public class heihei {
		TextView txt_title, txt_dizhi, txt_phone;
		ImageView img_photo, img_renzheng;

	}
}
