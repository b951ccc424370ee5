/*
 * Backs a ListView with a list of strings: each row inflates item_dialogue, or reuses the recycled
 * view, and shows the string at its position in mTvDialogue.
 */
package com.sollemex.engconver2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the entries of a chapter's panel: "Dialogue N" rows, then Sentences and Vocabularies.
 */
public class DialogueAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<String> listData = new ArrayList<>();

    public DialogueAdapter(Context mContext, ArrayList<String> listData) {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list itself is kept, replacing the empty one made at construction, so rows
        // follow later changes to that list.
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the row's string, so the text has to come
        // from the list passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_dialogue, null);
        }
        ((TextView) convertView.findViewById(R.id.mTvDialogue)).setText(listData.get(position));
        return convertView;
    }
}
