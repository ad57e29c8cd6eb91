/*
 * Shows XXMoudleTwo records as xxtuijian_item rows with an image, a title and a creation date.
 * Child views are looked up when a row is first inflated, kept in a hehe holder on its tag, and
 * refilled for each position the list view binds.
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
import com.velrovio.moudle.XXMoudleTwo;
import com.velrovio.url.Url;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class XXAdatper extends BaseAdapter {
	private Context mContext;
	private List<XXMoudleTwo> list;

	public XXAdatper(List<XXMoudleTwo> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed Integer 0 when no list is set.
		return null == list ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		hehe holder = null;
		// Inflate and cache child views only for a new row; reuse the holder from the tag
		// otherwise.
		if (null == convertView) {
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.xxtuijian_item, null);
			holder = new hehe();
			holder.img = (ImageView) convertView
					.findViewById(R.id.img_list_xxtuijian);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_xxtuijian_title);
			holder.txt_date = (TextView) convertView
					.findViewById(R.id.txt_xxtuijian_date);
			convertView.setTag(holder);
		} else {
			holder = (hehe) convertView.getTag();
		}
		holder.txt_title.setText(list.get(position).getTitle());
		// The date shown is the record's preformatted creation time string.
		holder.txt_date.setText(list.get(position).getCreateTimeStr());
		// The image address is Url.path1 plus the record's photo name, loaded asynchronously.
		ImageLoader.getInstance().displayImage(
				Url.path1 + list.get(position).getPhoto(), holder.img);
		return convertView;
	}

	/**
	 * Child views of one row, cached to avoid repeated lookups.
	 */
	public class hehe {
		ImageView img;
		TextView txt_title, txt_date;
	}
}
