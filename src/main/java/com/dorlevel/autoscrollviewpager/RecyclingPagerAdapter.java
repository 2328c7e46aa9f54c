package com.dorlevel.autoscrollviewpager;

import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter whose pages are built like list rows: getView gets back a page view that has
 * left the screen, to rebind it instead of inflating a new one.
 */
public abstract class RecyclingPagerAdapter {

	public abstract int getCount();

	public abstract View getView(int position, View convertView, ViewGroup container);
}
