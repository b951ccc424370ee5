/*
 * Turns a list of MainInfo chapters into list rows. Each row shows the chapter ID and name. The
 * loaded flag picks both the row background and whether the chapter's bitmap or a loading icon is
 * shown.
 */
package com.sollemex.engconver2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MainAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Holds the caller's list by reference, so callers must call notifyDataSetChanged after
	 * changing it.
	 */
	ArrayList<MainInfo> arrayList = new ArrayList<>();
	private ViewHolder viewHolder;
	
	public MainAdapter(Context mContext,ArrayList<MainInfo> arrayList) 
	{
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arrayList = arrayList;
	}
	
	class ViewHolder 
	{
    	 TextView mTvChapter;
    	 ImageView imgChapter;
    	 RelativeLayout layout_main;
    	 RelativeLayout layout_hiht;
	}

	@Override
	public int getCount() 
	{
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the index, not the MainInfo at that index.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.item_main, null);
			viewHolder = new ViewHolder();
			viewHolder.mTvChapter = (TextView)convertView.findViewById(R.id.mTvChapter);
			viewHolder.imgChapter = (ImageView)convertView.findViewById(R.id.imgChapter);
			viewHolder.layout_main = (RelativeLayout)convertView.findViewById(R.id.layout_main);
			viewHolder.layout_hiht = (RelativeLayout)convertView.findViewById(R.id.layout_hiht);
			convertView.setTag(viewHolder);
			
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Label is the ID, a space and the name, so ID "3" with name "Greetings" shows "3
		// Greetings".
		viewHolder.mTvChapter.setText(arrayList.get(position).getMainID()+" "+arrayList.get(position).getMainName());
		
		// Both the background and the image are set on every bind, so a recycled row never keeps
		// the previous chapter's state.
		if (arrayList.get(position).isMainLoad()) 
		{
			viewHolder.layout_main.setBackgroundResource(R.drawable.btn_main);
			viewHolder.imgChapter.setImageBitmap(arrayList.get(position).getMainImg());
		}
		else
		{
			viewHolder.layout_main.setBackgroundResource(R.drawable.btn_main_out);
			viewHolder.imgChapter.setImageResource(R.drawable.ic_load_white);
		}
		
		return convertView;
	}

}
