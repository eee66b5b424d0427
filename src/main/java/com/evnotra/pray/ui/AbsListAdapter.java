/*
 * Base list adapter that keeps its rows in one mutable list, answers count, item and id lookups
 * from it, and refreshes attached views after every add or successful removal, while subclasses
 * supply getView using the shared inflater.
 */
package com.evnotra.pray.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater layoutInflater;
    protected List<T> listData;

    public AbsListAdapter(Context context, @NonNull List<T> listData) {

        this.listData = listData;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public AbsListAdapter(Context context) {

        this(context, new ArrayList<T>());
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the widget shows no rows.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {

        // Positions outside 0..size-1, such as -1, return null rather than throwing.
        return listData == null || position < 0 || position >= listData.size() ? null : listData.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids equal positions, so an item's id changes when rows before it are added or removed.
        return position;
    }

    /**
     * With isClear true, [a,b] plus [c] gives [c]; with false it gives [a,b,c]. The constructor's
     * list is changed in place, so it must be modifiable.
     */
    public void addData(@NonNull List<T> listData, boolean isClear) {

        if (isClear) {
            this.listData.clear();
        }
        this.listData.addAll(listData);
        notifyDataSetChanged();
    }

    public void removeData(T item) {

        if (item != null && this.listData.remove(item)) {
            notifyDataSetChanged();
        }
    }

}
