/*
 * Binds MyYouHuiJuan_list_moudle records to rows showing each record's take-time text and status
 * text. Rows are inflated once and their two text views are cached in a hehe holder set as the
 * view's tag. Recycled rows reuse that holder instead of looking the views up again.
 */
package com.velrovio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrovio.kuaixiubang.R;
import com.velrovio.moudle.MyYouHuiJuan_list_moudle;

import java.util.List;

/**
 * Rows of my coupons: the date taken and the status.
 */
public class MyYouHuiJuanAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyYouHuiJuan_list_moudle> list;

	public MyYouHuiJuanAdapter(List<MyYouHuiJuan_list_moudle> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of an exception.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		hehe holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.myyouhuijuan_item, null);
			holder = new hehe();
			holder.txt_riqi = (TextView) convertView.findViewById(R.id.txt_myyouhuijuan_riqi);
			holder.txt_shiyong = (TextView) convertView.findViewById(R.id.txt_myyouhuijuan_shiyong);
			convertView.setTag(holder);
		} else {
			// The holder was attached when this recycled view was first inflated.
			holder = (hehe) convertView.getTag();
		}
		// Both fields are rewritten on every call, since a recycled row still shows the previous
		// record's text.
		holder.txt_riqi.setText(list.get(position).getTakeTimeStr());
		holder.txt_shiyong.setText(list.get(position).getStatusStr());
		return convertView;
	}

	public class hehe {
		TextView txt_riqi, txt_shiyong;
	}
}
