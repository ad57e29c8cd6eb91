/*
 * Adds nothing to FenleiAdapter: the distance column gets the same copying, single-row marking and
 * row drawing.
 */
package com.velrovio.adapter;

import android.content.Context;

import java.util.List;

/**
 * The distance column of a filter popup; it is a FenleiAdapter under the distance name.
 */
public class JuLiAdapter extends FenleiAdapter {

	public JuLiAdapter(Context mContext, List<String> list) {
		super(mContext, list);
	}
}
