/*
 * Fills jingxiaoshang_item rows from a list of JingXiaoShangMoudle_two records, showing title,
 * telephone, address, a thumbnail, a star rating and a badge. Each row's child views are found
 * once, kept in a heihei holder set as the row's tag, and reused whenever the list view hands back
 * a recycled row. Every field is rewritten on each bind so no value leaks from the row's earlier
 * position.
 */
package com.velrovio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velrovio.kuaixiubang.R;
import com.velrovio.moudle.JingXiaoShangMoudle_two;
import com.velrovio.url.Url;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JingXiaoShangAdapter extends BaseAdapter {
	private List<JingXiaoShangMoudle_two> list;
	private Context mContext;

	public JingXiaoShangAdapter(List<JingXiaoShangMoudle_two> list,
			Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Treats a null list as zero rows, which keeps getView from running against it.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the boxed Integer 0 for a null list instead of a record.
		return null == list ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it does not follow a record when the list order
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		heihei holder = null;
		// Inflation and view lookup happen only for a fresh row; a recycled row takes its holder
		// from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.jingxiaoshang_item, null);
			holder = new heihei();
			holder.img_photo = (ImageView) convertView
					.findViewById(R.id.img_list_jingxiaoshang);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_jingxiaoshang_biaoti);
			holder.txt_phone = (TextView) convertView
					.findViewById(R.id.txt_jingxiaoshang_phone1);
			holder.txt_dizhi = (TextView) convertView
					.findViewById(R.id.txt_jingxiaoshang_dizhi1);
			holder.rat_jingxiaoshang_xingxing=(RatingBar) convertView.findViewById(R.id.rat_jingxiaoshang_xingxing);
			holder.img_renzheng = (ImageView) convertView
					.findViewById(R.id.img_jingxiaoshang_renzheng);
			convertView.setTag(holder);
		} else {
			holder = (heihei) convertView.getTag();
		}
		holder.txt_dizhi.setText(this.list.get(position).getAddress());
		holder.txt_title.setText(this.list.get(position).getTitle());
		holder.txt_phone.setText(this.list.get(position).getTelephone());
		// A positive price shows the badge and anything else hides it with GONE; setting both
		// states matters because the row may have shown another record's badge.
		if (list.get(position).getPrice() > 0) {
			holder.img_renzheng.setVisibility(View.VISIBLE);
		} else {
			holder.img_renzheng.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(
				Url.path1 + this.list.get(position).getSmallphoto(),
				holder.img_photo);
		// The record's grade sets the stars, so a grade of 3 fills three stars.
		holder.rat_jingxiaoshang_xingxing.setRating(list.get(position).getGrade());
		return convertView;
	}

	/**
	 * Cached child views of one row, created with it and read back through its tag.
	 */
	public class heihei {
		TextView txt_title, txt_phone, txt_dizhi;
		ImageView img_photo, img_renzheng;
		RatingBar rat_jingxiaoshang_xingxing;
	}
}
