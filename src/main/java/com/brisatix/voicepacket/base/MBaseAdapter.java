/*
 * List adapter over a list of beans that subclasses bind in getView; item ids are positions.
 */
package com.brisatix.voicepacket.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over mList, a list of the subclass's own bean type. A null list counts as empty.
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;

    public MBaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position from 0 to size minus 1.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when rows shift.
        return position;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        // A null list is replaced by an empty one so the first append works; otherwise items are
        // added to the list last handed in.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
