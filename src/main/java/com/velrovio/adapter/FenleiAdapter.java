/*
 * Backs one selectable column of a filter popup. The constructor copies the given strings and
 * getView draws each row. The row whose position maps to true in getMap() is drawn with a shenlan
 * background and baise text; all other rows get a baise background and heise text. A row becomes
 * the marked one when its position is put into the map returned by getMap().
 */
package com.velrovio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrovio.kuaixiubang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One column of a filter popup. It keeps its own copy of the rows, because the screens clear and
 * refill their lists while an older column is still showing. The row last put into getMap() is
 * the marked one.
 */
public class FenleiAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;
	/**
	 * Every put first clears the map, so at most one position is ever marked: putting 2 and then 5
	 * leaves only 5 marked.
	 */
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>() {
		@Override
		public Boolean put(Integer key, Boolean value) {
			clear();
			return super.put(key, value);
		}
	};

	public FenleiAdapter(Context mContext, List<String> list) {
		super();
		this.mContext = mContext;
		// Because of this copy, later changes to the caller's list don't alter this column.
		this.list = new ArrayList<String>(list);
	}

	public Map<Integer, Boolean> getMap() {
		return map;
	}

	@Override
	public int getCount() {
		return list.size();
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
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fenlei_list_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.popu_list_text);
		text.setText(list.get(position));
		// Boolean.TRUE.equals treats positions missing from the map as unmarked instead of
		// unboxing a null.
		if (Boolean.TRUE.equals(map.get(position))) {
			text.setBackgroundResource(R.color.shenlan);
			text.setTextColor(mContext.getResources().getColor(R.color.baise));
		} else {
			text.setBackgroundResource(R.color.baise);
			text.setTextColor(mContext.getResources().getColor(R.color.heise));
		}
		return convertView;
	}
}
