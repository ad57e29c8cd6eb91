/*
 * Binds a list of ChaKanYouHuiQuan records to list rows, one row per record, showing its telephone
 * and getdate text. A row view is inflated once and its two text views are kept in a hehe holder
 * stored as the view's tag, so recycled rows skip the lookups.
 */
package com.velrovio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrovio.kuaixiubang.R;
import com.velrovio.moudle.ChaKanYouHuiQuan;

import java.util.List;

/**
 * Rows of the users who took a coupon: their phone and the date taken.
 */
public class ChaKanYouHuiQuanAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChaKanYouHuiQuan> list;

	public ChaKanYouHuiQuanAdapter(List<ChaKanYouHuiQuan> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		hehe holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.chakanyouhuiquanxiangxi_item, null);
			holder = new hehe();
			holder.txt_dianhua = (TextView) convertView.findViewById(R.id.txt_chakanyouhuiquan_dianhua);
			holder.txt_riqi = (TextView) convertView.findViewById(R.id.txt_chakanyouhuiquan_riqi);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries the holder that was set when it was first inflated.
			holder = (hehe) convertView.getTag();
		}
		// Both texts are rewritten on every call, because a recycled row still shows the previous
		// record.
		holder.txt_dianhua.setText(list.get(position).getTelephone());
		holder.txt_riqi.setText(list.get(position).getGetdate());
		return convertView;
	}

	public class hehe {
		TextView txt_dianhua, txt_riqi;
	}
}
