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

/**
 * Binds a list of DialogueInfo to sentence rows, showing the English and Thai text and switching
 * the row background and sound icon when the reading flag is set. It keeps the caller's list
 * object rather than a copy, so the activity changes the flags and calls notifyDataSetChanged to
 * redraw.
 */
public class SentencesAdapter  extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Points to the holder of the row bound last; each row's own holder stays in its view tag.
     */
    public ViewHolder viewHolder;
    private ArrayList<DialogueInfo> listData = new ArrayList<>();


    public SentencesAdapter(Context mContext,ArrayList<DialogueInfo> listdata) {
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaces the empty default list with the caller's list object.
        listData = listdata;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is given; a recycled row's holder comes
        // from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sentences, null);
            viewHolder = new ViewHolder();
            viewHolder.layout_sentences = (RelativeLayout) convertView.findViewById(R.id.layout_sentences);
            viewHolder.mTvEng = (TextView) convertView.findViewById(R.id.mTvEng);
            viewHolder.mTvThai = (TextView) convertView.findViewById(R.id.mTvThai);
            viewHolder.imgSound = (ImageView) convertView.findViewById(R.id.imgSound);
            convertView.setTag(viewHolder);
        } else {
            viewHolder =(ViewHolder) convertView.getTag();
        }

        viewHolder.mTvEng.setText(listData.get(position).getDiaNameEng());
        viewHolder.mTvThai.setText(listData.get(position).getDiaNameThai());

        // Both branches set the background and icon, since a recycled row may still show another
        // row's highlight.
        if(listData.get(position).isDiaReading()){
            viewHolder.layout_sentences.setBackgroundResource(R.drawable.bg_box_sen_dark);
            viewHolder.imgSound.setImageResource(R.drawable.ic_sound_white);
        }else {
            viewHolder.layout_sentences.setBackgroundResource(R.drawable.bg_box_sen_white);
            viewHolder.imgSound.setImageResource(R.drawable.ic_sound_oran);
        }

        return convertView;
    }

    public class ViewHolder {
        RelativeLayout layout_sentences;
        TextView mTvEng, mTvThai;
        ImageView imgSound;

    }
}
