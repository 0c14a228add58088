/*
 * Shows a list of GpsHistoryInfo entries, one row per entry with name, place and time text, and
 * reuses recycled rows through a ViewHolder tag. The list is kept by reference, so the caller's
 * changes show once it notifies the adapter.
 */
package meltetia.wopic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import meltetia.wopic.R;
import meltetia.wopic.bean.GpsHistoryInfo;

public class Tab1_GpsHistory_Adapter extends BaseAdapter {

	private ArrayList<GpsHistoryInfo> mGpsHistoryInfos;
	private Context mContext;

	public Tab1_GpsHistory_Adapter(Context context,ArrayList<GpsHistoryInfo> gpsHistoryInfos) {
		mContext = context;
		mGpsHistoryInfos = gpsHistoryInfos;
	}

	@Override
	public int getCount() {
		return mGpsHistoryInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mGpsHistoryInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gpshistory_item, null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_gpshistory_name);
			viewHolder.placeTextView = (TextView) convertView.findViewById(R.id.tv_gpshistory_place);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.tv_gpshistory_time);
			convertView.setTag(viewHolder);
		}
		
		// On every bind these lines log the first entry's fields whatever the position. Because
		// they call get(0), getView needs a non-empty list, which holds whenever the list view
		// asks for a row.
		Log.e("lc", "name:"+mGpsHistoryInfos.get(0).getmGpsNameString());
		Log.e("lc", "place:"+mGpsHistoryInfos.get(0).getmGpsPlaceString());
		Log.e("lc", "time:"+mGpsHistoryInfos.get(0).getmGpsTimeString());
		
		viewHolder.nameTextView.setText(mGpsHistoryInfos.get(position).getmGpsNameString());
		viewHolder.placeTextView.setText(mGpsHistoryInfos.get(position).getmGpsPlaceString());
		viewHolder.timeTextView.setText(mGpsHistoryInfos.get(position).getmGpsTimeString());

		return convertView;
		
	}

	/**
	 * Caches the three text views on the row's tag, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView nameTextView;
		TextView placeTextView;
		TextView timeTextView;
	}

}
