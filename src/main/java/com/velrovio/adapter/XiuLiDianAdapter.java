/*
 * Shows XiuLiDian_Moudle_data records as xiulidian_item rows with address, title, distance, phone,
 * a thumbnail, a badge and a star rating. The list view either hands getView a recycled row, whose
 * heihei holder is read from its tag, or none, in which case the layout is inflated and its
 * children cached in a new holder. All fields are then set from the record at that position.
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

public class XiuLiDianAdapter extends BaseAdapter {
	private List<XiuLiDian_Moudle_data> list;
	private Context mContext;

	public XiuLiDianAdapter(List<XiuLiDian_Moudle_data> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed Integer 0 rather than a record when the list is null.
		return null == list ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it is not stable across reordering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		heihei holder = null;
		// First use of a row: inflate it and store its child views in the tag for later reuse.
		if (null == convertView) {
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.xiulidian_item, null);
			holder = new heihei();
			holder.img_photo = (ImageView) convertView
					.findViewById(R.id.img_list_xiulidian);
			holder.txt_dizhi = (TextView) convertView
					.findViewById(R.id.txt_xiulidian_dizhi1);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_xiulidian_biaoti);
			holder.txt_juli = (TextView) convertView
					.findViewById(R.id.txt_xiulidian_juli);
			holder.txt_phone = (TextView) convertView
					.findViewById(R.id.txt_xiulidian_phone1);
			holder.img_renzheng = (ImageView) convertView
					.findViewById(R.id.img_xiulidian_renzheng);
			holder.rat_xiulidian_xingxing = (RatingBar) convertView
					.findViewById(R.id.rat_xiulidian_xingxing);
			convertView.setTag(holder);
		} else {
			holder = (heihei) convertView.getTag();
		}
		holder.txt_dizhi.setText(this.list.get(position).getAddress());
		holder.txt_title.setText(this.list.get(position).getTitle());
		holder.txt_phone.setText(this.list.get(position).getPhone());
		holder.txt_juli.setText(this.list.get(position).getDistance());
		// A price above 0 shows the badge and 0 or less sets it GONE; since rows are recycled,
		// both states must be written on every bind.
		if (list.get(position).getPrice() > 0) {
			holder.img_renzheng.setVisibility(View.VISIBLE);
		} else {
			holder.img_renzheng.setVisibility(View.GONE);
		}

		// The thumbnail address joins Url.path1 with the record's small photo name, loaded
		// asynchronously into the cached ImageView.
		ImageLoader.getInstance().displayImage(
				Url.path1 + this.list.get(position).getSmallphoto(),
				holder.img_photo);
		// The grade sets how many stars are filled, for example a grade of 5 fills five.
		holder.rat_xiulidian_xingxing
				.setRating(list.get(position).getGrade());
		return convertView;
	}

	/**
	 * One row's cached child views, found once when the row is inflated.
	 */
	public class heihei {
		TextView txt_dizhi, txt_title, txt_juli, txt_phone;
		ImageView img_photo,img_renzheng;
		RatingBar rat_xiulidian_xingxing;
	}
}
