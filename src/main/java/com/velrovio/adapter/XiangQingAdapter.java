/*
 * Displays comment records from a list of P_pinglun_data as xxtuijian_xiangqingpinglun_item rows
 * showing the author's real name, the creation time, the comment text and an avatar image. The
 * row's child views are located once, saved in a hehe holder on the row's tag, and reused when the
 * list view recycles the row.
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
import com.velrovio.moudle.P_pinglun_data;
import com.velrovio.url.Url;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class XiangQingAdapter extends BaseAdapter {
	private List<P_pinglun_data> list;
	private Context mContext;

	public XiangQingAdapter(List<P_pinglun_data> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list gives no rows, so getView never runs without data.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list, the boxed Integer 0 is returned in place of a record.
		return null == list ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		hehe holder = null;
		// Inflate and look up children only for a fresh row; a recycled row already carries its
		// holder in the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.xxtuijian_xiangqingpinglun_item, null);
			holder = new hehe();
			holder.img_touxiang = (ImageView) convertView
					.findViewById(R.id.img_xiangqingpinglun_toux);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_xiangqingpinglun_name);
			holder.txt_date = (TextView) convertView
					.findViewById(R.id.txt_xiangqingpinglun_date);
			holder.txt_contents = (TextView) convertView
					.findViewById(R.id.txt_xiangqingpinglun_contents);
			convertView.setTag(holder);
		} else {
			holder = (hehe) convertView.getTag();
		}
		holder.txt_name.setText(list.get(position).getRealName());
		holder.txt_date.setText(list.get(position).getCreateTimeStr());
		holder.txt_contents.setText(list.get(position).getContents());
		// The avatar address is Url.path1 followed by the record's photo name, loaded
		// asynchronously into the cached ImageView.
		ImageLoader.getInstance().displayImage(
				Url.path1 + list.get(position).getPhoto(), holder.img_touxiang);
		return convertView;
	}

	/**
	 * Cached child views of one comment row.
	 */
	public class hehe {

		ImageView img_touxiang;
		TextView txt_name, txt_date, txt_contents;

	}
}
