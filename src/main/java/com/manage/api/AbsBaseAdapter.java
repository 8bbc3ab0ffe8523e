/*
 * Generic list adapter that keeps its rows in one ArrayList and serves them to a ListView or
 * GridView, with rows drawn by subclasses. initializedSetters attaches the adapter and also makes
 * it the view's click listener. A click passes a repeat-click filter in onItemClick before
 * reaching the subclass's open, and a long click records the row through showPopMenu. The add,
 * clear and remove methods change the list but never call notifyDataSetChanged, so callers must do
 * that afterwards.
 */
package com.manage.api;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.lantania.eo.utils.PLog;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DialogInterface.OnClickListener {

    public static final int WHICH_DEFAULT = 0;
    /**
     * Position and elapsed-realtime timestamp of the last click that reached open; both start at 0
     * and drive the repeat-click filter.
     */
    public int lastClickPosition;
    public long lastClickTime;
    static final String TAG = "AbsBaseAdapter";

    public abstract void open(final int position);

    protected int            resid;
    /**
     * Caller-chosen mode value, WHICH_DEFAULT when the two-argument constructor is used.
     */
    protected int            which;
    /**
     * Row last long-clicked, written by showPopMenu.
     */
    protected int            selection     = 0;
    protected FragmentActivity mActivity;
    protected LayoutInflater mInflater;
    protected final ArrayList<T> mDataHolders  = new ArrayList<T>();

    public AbsBaseAdapter(FragmentActivity activity, int resid) {
        this(activity, resid, WHICH_DEFAULT);
    }

    public AbsBaseAdapter(FragmentActivity activity, int resid, int which) {
        this.resid = resid;
        this.which = which;
        this.mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Appends to the current rows without clearing them.
     */
    public void addHolders(List<T> holders) {
        addHolders(holders, false);
    }
    public void addHolders(T holders,int index)
    {
        mDataHolders.add(index, holders);
    }
    /**
     * The accepted index is 0 to size, so an index equal to size appends at the end, and on an
     * empty list only index 0 is accepted.
     */
    public void addHolders(List<T> holders, int index) {
        if (index < 0 || index > mDataHolders.size()) {
            throw new RuntimeException("index 不符合规则");
        }
        mDataHolders.addAll(index, holders);
    }

    /**
     * A null list is ignored entirely, so even with clear set the old rows stay as they are.
     */
    public void addHolders(List<T> holders, boolean clear) {
        if (holders != null) {
            if (clear) {
                mDataHolders.clear();
            }
            mDataHolders.addAll(holders);
            PLog.v(TAG, "The size of holders is " + mDataHolders.size());
        }
    }

    public void clear() {
        if (mDataHolders != null) {
            mDataHolders.clear();
        }
    }

    @Override
    public int getCount() {
        return mDataHolders.size();
    }

    @Override
    public T getItem(int position) {
        // An empty list yields null for any position; on a non-empty list an out-of-range position
        // throws from ArrayList.get.
        return mDataHolders.size()>0? mDataHolders.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only a click listener is attached here, so long clicks on a grid never reach showPopMenu.
     */
    public void initializedSetters(GridView gridView) {
        gridView.setAdapter(this);
        gridView.setOnItemClickListener(this);
    }

    public void initializedSetters(ListView listView) {
        listView.setAdapter(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Not Implements
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // ignore repeated clicks on the same item within 800 ms
        if (lastClickPosition == position
                && SystemClock.elapsedRealtime() - lastClickTime < 800L) {
            return;
        } else {
            lastClickPosition = position;
            lastClickTime = SystemClock.elapsedRealtime();
            open(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long id) {
        showPopMenu(position);
        // Returning true consumes the long click, so no ordinary item click follows it.
        return true;
    }

    /**
     * Return the item removed.
     */
    public T removeHolder(int position) {
        // Removes by index and shifts later rows down; an out-of-range position throws.
        return mDataHolders.remove(position);
    }

    /**
     * The base version only records the position in selection.
     */
    protected void showPopMenu(int position) {
        this.selection = position;
    }

    public void update()
    {

    }
}
