/*
 * Binds a list of YYYouHuiQuanMoudle items to list rows, filling a title, content and stop-date
 * text per row, and passes taps on one widget in each row to a ListItemClickHelp supplied by the
 * caller. getView inflates a row only when no recycled view is offered, caching its child views in
 * an xx holder stored as the view's tag, then rebinds the texts and the click listener on every
 * call. The list is kept by reference, not copied.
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

public class YouHuiQuanAdapter extends BaseAdapter {
	private List<YYYouHuiQuanMoudle> list;
	private LayoutInflater mInflater;
	private Context mContext;
	private ListItemClickHelp callback;

	public YouHuiQuanAdapter(List<YYYouHuiQuanMoudle> list, Context mContext,
                             ListItemClickHelp callback) {
		this.list = list;
		this.mContext = mContext;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the boxed Integer 0 instead of an item, so callers must
		// check the type before casting.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		xx holder = null;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			// Inflating with a null parent drops the root layout's layout_ attributes, so the row
			// gets default list layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.youhuiquan_item, null);
			holder = new xx();
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_youhuiquan_title);
			holder.txt_neirong = (TextView) convertView.findViewById(R.id.txt_youhuiquan_neirong);
			holder.txt_stop_date = (TextView) convertView.findViewById(R.id.txt_youhuiquan_date);
			holder.lin_youhuiquan_lingqu = (LinearLayout) convertView.findViewById(R.id.lin_youhuiquan_lingqu);
			// The holder rides on the view's tag, so a recycled row skips the findViewById lookups
			// in the else branch.
			convertView.setTag(holder);
		}else{
			holder = (xx) convertView.getTag();
		}
		final View view = convertView;
		final int pos = position;
		// The widget's own id is passed as the callback's which argument, letting one callback
		// tell which view in the row was tapped.
		final int lingquId = holder.lin_youhuiquan_lingqu.getId();
		// The listener is replaced on every bind because a recycled row would otherwise keep a
		// listener holding its previous position.
		holder.lin_youhuiquan_lingqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(view, parent, pos, lingquId);
			}
		});
		holder.txt_title.setText(list.get(position).getTitle());
		holder.txt_neirong.setText(list.get(position).getContents());
		holder.txt_stop_date.setText(list.get(position).getStopdate());



		return convertView;
	}
	public class xx {
		TextView txt_title;
		TextView txt_neirong;
		TextView txt_stop_date;
		LinearLayout lin_youhuiquan;
		LinearLayout lin_youhuiquan_lingqu;
	}

	/**
	 * Receives the row view, the parent group the row belongs to, the row position and the tapped
	 * view's id.
	 */
	public interface ListItemClickHelp {
		void onClick(View item, View widget, int position, int which);
	}
}
