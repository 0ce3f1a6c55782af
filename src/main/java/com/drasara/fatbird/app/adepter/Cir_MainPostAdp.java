/*
 * Adapter that binds each HomeMessge in a list to one row showing its title, time and content
 * text.
 */
package com.drasara.fatbird.app.adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.entity.HomeMessge;

import java.util.List;

/**
 * Rows of the home message categories: title, time of the last message and its text.
 */
public class Cir_MainPostAdp extends BaseAdapter {
    private Context context;
    /**
     * The caller's list itself is kept, not a copy; changes to it show after notifyDataSetChanged,
     * and getCount follows its current size.
     */
    private List<HomeMessge> list;

    public Cir_MainPostAdp(Context context, List<HomeMessge> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the message's own id as the row id rather than the position.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its texts are rebound; with no view holder, the
        // three view lookups run on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cir_mainpostitem, parent, false);
        }
        HomeMessge messge = list.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(messge.getTitle());
        ((TextView) convertView.findViewById(R.id.time)).setText(messge.getLastTime());
        ((TextView) convertView.findViewById(R.id.content)).setText(messge.getContent());
        return convertView;
    }
}
