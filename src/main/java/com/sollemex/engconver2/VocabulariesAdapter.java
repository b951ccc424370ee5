/*
 * Binds each DialogueInfo in the activity's list to an item_vocabularies row showing its English
 * and Thai text. The constructor stores the caller's list reference, so flag changes the activity
 * makes show up after notifyDataSetChanged. getView reuses rows through the ViewHolder kept in
 * each row's tag. It paints light backgrounds and the orange sound icon while isDiaReading is
 * true, and dark ones with the white icon otherwise.
 */
package com.sollemex.engconver2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class VocabulariesAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The empty list is replaced by the constructor argument.
	 */
	private ArrayList<DialogueInfo> listData = new ArrayList<DialogueInfo>();
	/**
	 * Reassigned on every getView call and only meaningful within that call.
	 */
	private ViewHolder viewHolder;

	public VocabulariesAdapter(Context mContext, ArrayList<DialogueInfo> listdata){
		this.mContext = mContext;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listData = listdata;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, boxed as an Integer, not the DialogueInfo at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_vocabularies, null);

			viewHolder = new ViewHolder();

			viewHolder.layout_eng = (LinearLayout) convertView
					.findViewById(R.id.layout_eng);
			viewHolder.layout_thai = (RelativeLayout) convertView
					.findViewById(R.id.layout_thai);

			viewHolder.mTvEng = (TextView) convertView
					.findViewById(R.id.mTvEng);
			viewHolder.mTvThai = (TextView) convertView
					.findViewById(R.id.mTvThai);

			viewHolder.imgSound = (ImageView) convertView.findViewById(R.id.imgSound);

			convertView.setTag(viewHolder);

		} else {

			// A recycled row already carries its holder, so no findViewById lookups are repeated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.mTvEng.setText(listData.get(position).getDiaNameEng());
		viewHolder.mTvThai.setText(listData.get(position).getDiaNameThai());
		
		// Both branches set all three views, because a recycled row may still show the previous
		// row's highlight.
		if(listData.get(position).isDiaReading()){
			viewHolder.layout_eng.setBackgroundResource(R.drawable.bg_box_voca_light_a);
			viewHolder.layout_thai.setBackgroundResource(R.drawable.bg_box_voca_light_b);
			viewHolder.imgSound.setImageResource(R.drawable.ic_sound_oran);
		}else{
			viewHolder.layout_eng.setBackgroundResource(R.drawable.bg_box_voca_dark_a);
			viewHolder.layout_thai.setBackgroundResource(R.drawable.bg_box_voca_dark_b);
			viewHolder.imgSound.setImageResource(R.drawable.ic_sound_white);
		}
		
		return convertView;
	}

	class ViewHolder {

		LinearLayout layout_eng;
		RelativeLayout layout_thai;

		TextView mTvEng, mTvThai;
		ImageView imgSound;
	}

}
