/*
 * Binds XiuLiDian_Moudle_data records to xiche_item rows showing title, phone, distance, address,
 * a thumbnail, a star rating and a badge. A heihei holder stored on each row's tag keeps the child
 * views found at inflation so recycled rows skip the lookup. Each bind rewrites every field for
 * the given posotion.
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
import com.velrovio.moudle.XiuLiDian_Moudle_data;
import com.velrovio.url.Url;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class XiCheAdapter extends BaseAdapter {
	private List<XiuLiDian_Moudle_data> list;
	private Context mContext;

	public XiCheAdapter(List<XiuLiDian_Moudle_data> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Zero rows when the list is null, so getView only runs with a list present.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Yields the boxed Integer 0 instead of a record when the list is null.
		return null == list ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int posotion, View convertView, ViewGroup parent) {
		heihei holder = null;
		// A missing convertView means a new row: inflate it and collect its children into a
		// holder.
		if (null == convertView) {
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.xiche_item, null);
			holder = new heihei();
			holder.img_photo = (ImageView) convertView
					.findViewById(R.id.img_list_xiche);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_xiche_biaoti);
			holder.txt_phone = (TextView) convertView
					.findViewById(R.id.txt_xiche_phone1);
			holder.txt_dizhi = (TextView) convertView
					.findViewById(R.id.txt_xiche_dizhi1);
			holder.txt_juli = (TextView) convertView
					.findViewById(R.id.txt_xiche_juli);
			holder.rat_rat = (RatingBar) convertView
					.findViewById(R.id.rat_xiche_xingxing);
			holder.img_renzheng = (ImageView) convertView
					.findViewById(R.id.img_xiche_renzheng);
			convertView.setTag(holder);
		} else {
			holder = (heihei) convertView.getTag();
		}
		holder.txt_title.setText(list.get(posotion).getTitle());
		holder.txt_phone.setText(list.get(posotion).getPhone());
		holder.txt_juli.setText(list.get(posotion).getDistance());
		holder.txt_dizhi.setText(list.get(posotion).getAddress());
		// Price above 0 shows the badge, otherwise it is set GONE; both are set because a reused
		// row may still show the last record's state.
		if (list.get(posotion).getPrice() > 0) {
			holder.img_renzheng.setVisibility(View.VISIBLE);
		} else {
			holder.img_renzheng.setVisibility(View.GONE);
		}

		// Url.path1 prefixed to the small photo name forms the image address for the asynchronous
		// load.
		ImageLoader.getInstance().displayImage(
				Url.path1 + list.get(posotion).getSmallphoto(),
				holder.img_photo);
		// The grade goes straight to the RatingBar, so a grade of 4 shows four stars.
		holder.rat_rat.setRating(list.get(posotion).getGrade());
		return convertView;
	}

	/**
	 * One row's cached child views.
	 */
	public class heihei {
		TextView txt_title, txt_phone, txt_dizhi, txt_juli;
		ImageView img_photo, img_renzheng;
		RatingBar rat_rat;

	}
}
