package com.evnotra.pray.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter with one layout per row. getView inflates getItemResource(position) for a new
 * row, keeps a ViewHolder on it as tag and hands both to getItemView.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> datas = new ArrayList<>();

    /**
     * The rows are copied into the adapter's own list; a null list starts it empty.
     */
    public SimpleBaseAdapter(Context context, List<T> datas) {
        this.context = context;
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract int getItemResource(int position);

    public abstract View getItemView(int position, View convertView, ViewHolder holder, ViewGroup parent, T model);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemResource(position), parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder, parent, getItem(position));
    }

    /**
     * Replaces the rows with the given list; null leaves the adapter empty.
     */
    public void replaceAll(List<T> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Kept as the row's tag, so a recycled row comes back with the holder it was created with.
     */
    public static class ViewHolder {
    }
}
