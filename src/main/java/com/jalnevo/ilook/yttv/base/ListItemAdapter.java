/*
 * Generic list adapter backed by a List; its mutators change the list under a lock and then notify
 * observers. suspendNotify turns off notification for the following mutators. A direct call to
 * notifyDataSetChanged notifies and switches it back on, so a batch of changes produces one
 * refresh. The base getView returns an empty View; subclasses override it for real rows.
 */
package com.jalnevo.ilook.yttv.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListItemAdapter<T> extends BaseAdapter{
    private final Object lock = new Object();  

    private List<T> items;

    private LayoutInflater inflater;

    private Context context;
    
    private boolean notifyEnabled = true;

    public ListItemAdapter(Context context) {
        init(context, new ArrayList<T>());
    }
    
    /**
     * The given list is kept by reference, so outside changes to it show in the adapter.
     */
    public ListItemAdapter(Context context, List<T> items) {
    	init(context, items);
    	
    }

	private void init(Context context, List<T> items) {
		this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
	}

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted ahead of them.
        return position;
    }

    public final void clear() {
        synchronized (lock) {
            items.clear();
        }
        if(notifyEnabled)
        notifyDataSetChanged();
    }

    public final void addItemToFront(T item) {
        synchronized (lock) {
            // Inserting at index 0 shifts every existing position up by one.
            items.add(0, item);
        }
        if(notifyEnabled)
        notifyDataSetChanged();
    }

    public final void addAll(Collection<? extends T> collection) {
        synchronized (lock) {
            items.addAll(collection);
        }
        if(notifyEnabled)
        notifyDataSetChanged();
    }

    public final void setItems(List<T> items) {
        // The new list is adopted by reference, as in the constructor.
        this.items = items;
        if(notifyEnabled)
        notifyDataSetChanged();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new View(context);
	}
	
	public final View inflateView(int layoutId){
		return inflater.inflate(layoutId, null);
	}
	
	public final void suspendNotify(){
		this.notifyEnabled = false;
	}
	
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
		// Re-enabling here is what ends a suspendNotify batch.
		notifyEnabled = true;
	}
	
	public final Context getContext() {
		return context;
	}
}
