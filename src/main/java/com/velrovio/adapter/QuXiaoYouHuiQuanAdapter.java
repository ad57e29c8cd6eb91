/*
 * Shows coupon records from a list of YYYouHuiQuanMoudle as quxiaoyouhuiquan_item rows, each with
 * a title, content, stop date and two tappable text views. Taps on either text view are forwarded
 * to the ListItemClickHelp_two callback given to the constructor, together with the row, the
 * parent, the position and the id of the tapped view. A row's child views are looked up once and
 * held in an xx holder on the row's tag.
 */
package com.velrovio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.kuaixiubang.R;
import com.velrovio.moudle.YYYouHuiQuanMoudle;

import java.util.List;

public class QuXiaoYouHuiQuanAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<YYYouHuiQuanMoudle> list;
	private Context mContext;
	/**
	 * Receives both button taps from every row; the constructor's caller owns it.
	 */
	private ListItemClickHelp_two callback;

	public QuXiaoYouHuiQuanAdapter(List<YYYouHuiQuanMoudle> list,
			Context mContext, ListItemClickHelp_two callback) {
		super();
		this.list = list;
		this.mContext = mContext;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed Integer 0 when there is no list.
		return null == list ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		xx holder = null;
		// Only a brand-new row is inflated and searched for its child views; a reused row gets
		// them from its tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(this.mContext).inflate(
					R.layout.quxiaoyouhuiquan_item, null);
			holder = new xx();
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_quxiaoyouhuiquan_title);
			holder.txt_neirong = (TextView) convertView
					.findViewById(R.id.txt_quxiaoyouhuiquan_neirong);
			holder.txt_stop_date = (TextView) convertView
					.findViewById(R.id.txt_quxiaoyouhuiquan_date);
			holder.txt_quxiao = (TextView) convertView
					.findViewById(R.id.txt_quxiaoyouhuiquan_quxiao);
			holder.txt_chakan = (TextView) convertView
					.findViewById(R.id.txt_quxiaoyouhuiquan_chakan);
			convertView.setTag(holder);
		} else {
			holder = (xx) convertView.getTag();
		}

		// Final copies let the click listeners capture the row view and position at bind time.
		final View view = convertView;
		final int pos = position;
		// The view id is passed to the callback so one handler can tell the cancel text from the
		// view text.
		int quxiaoId = holder.txt_quxiao.getId();
		// Listeners are replaced on every bind, not only on inflation, so a recycled row reports
		// its current position rather than the one it first showed.
		holder.txt_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.onClick(view, parent, pos, quxiaoId);
			}
		});
		int chakanId = holder.txt_chakan.getId();
		holder.txt_chakan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.onClick(view, parent, pos, chakanId);
			}
		});

		holder.txt_title.setText(list.get(position).getTitle());
		holder.txt_neirong.setText(list.get(position).getContents());
		holder.txt_stop_date.setText(list.get(position).getStopdate());
		return convertView;
	}

	/**
	 * Cached child views of one coupon row.
	 */
	public class xx {
		TextView txt_title, txt_neirong, txt_stop_date, txt_quxiao, txt_chakan;
		LinearLayout lin_youhuiquan;

	}

	/**
	 * The last argument is the id of the tapped text view; position is the index into the
	 * adapter's list.
	 */
	public interface ListItemClickHelp_two {
		void onClick(View item, View widget, int position, int which);
	}
}
