/*
 * A ListView that adds a header row, shown while the finger pulls down from the top, and a footer
 * row that loads the next page. onTouchEvent records the raw Y at ACTION_DOWN, shows the header
 * once the list sits at its top and the finger moves down, and on ACTION_UP past PULL_DISTANCE
 * marks a refresh and calls onRefresh. Load-more starts from a footer tap or from onScroll
 * reaching the end, always through startLoadMore. The owner must end them with stopRefresh and
 * stopLoadMore. The two flags keep a refresh and a load from running together and keep either from
 * firing twice.
 */
package com.dorlevel.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down header that asks its listener to refresh and a footer that asks it to
 * load the next page (tapped, or reached by scrolling to the end). The header takes list position 0.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface RefreshListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** How far, in pixels, the list must be pulled down to refresh. */
	private static final int PULL_DISTANCE = 120;

	private RefreshListViewListener m_listener;
	private final TextView m_txt_header;
	private final TextView m_txt_footer;
	private boolean m_blnPullLoadEnable;
	private boolean m_blnRefreshing;
	private boolean m_blnLoading;
	/**
	 * -1 marks that no ACTION_DOWN has been seen for the current gesture; ACTION_MOVE ignores
	 * moves until it is set.
	 */
	private float m_fDownY = -1;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_txt_header = newRow(context, "下拉刷新");
		LinearLayout header = new LinearLayout(context);
		header.addView(m_txt_header);
		// Only the TextView is hidden; its LinearLayout wrapper stays in the list, which is why
		// the header still holds position 0.
		m_txt_header.setVisibility(View.GONE);
		// Not selectable, so the header never acts as a clickable list item. Added in the
		// constructor, before any setAdapter, which older Android versions require for headers.
		addHeaderView(header, null, false);

		m_txt_footer = newRow(context, "查看更多");
		m_txt_footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(m_txt_footer);
		addFooterView(footer, null, false);
		// Starts disabled: the footer stays hidden and startLoadMore does nothing until the owner
		// calls setPullLoadEnable(true).
		setPullLoadEnable(false);
		// The view is its own scroll listener; a caller's later setOnScrollListener would replace
		// it and stop end-of-list loading.
		setOnScrollListener(this);
	}

	private static TextView newRow(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv.setGravity(Gravity.CENTER);
		// Padding is in pixels, not dp, so the row height varies with screen density.
		tv.setPadding(0, 24, 0, 24);
		tv.setText(text);
		return tv;
	}

	public void setOnRefreshListViewListener(RefreshListViewListener listener) {
		m_listener = listener;
	}

	/**
	 * Shows the footer, and lets it load, only while there is more to load.
	 */
	public void setPullLoadEnable(boolean enable) {
		m_blnPullLoadEnable = enable;
		m_txt_footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		m_blnRefreshing = false;
		m_txt_header.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		m_blnLoading = false;
		// Only resets the label; whether the footer is shown at all stays up to setPullLoadEnable.
		m_txt_footer.setText("查看更多");
	}

	private void startLoadMore() {
		// Any one of the four conditions makes this a no-op: loading disabled, a load running, a
		// refresh running, or no listener. So repeated onScroll calls at the end fire onLoadMore
		// only once until stopLoadMore.
		if (m_blnPullLoadEnable && !m_blnLoading && !m_blnRefreshing && m_listener != null) {
			m_blnLoading = true;
			m_txt_footer.setText("正在加载...");
			m_listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_fDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger down at 300 and moved to 450 has moved 150, which is more than 120, so the
			// label reads "松开刷新"; at 400 it has moved 100, so the label stays "下拉刷新".
			if (m_fDownY >= 0 && !m_blnRefreshing && getFirstVisiblePosition() == 0 && ev.getRawY() > m_fDownY) {
				m_txt_header.setVisibility(View.VISIBLE);
				m_txt_header.setText(ev.getRawY() - m_fDownY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture, or a release short of the distance, hides the header again;
			// while a refresh runs the header is left alone.
			if (!m_blnRefreshing && m_txt_header.getVisibility() == View.VISIBLE) {
				if (ev.getAction() == MotionEvent.ACTION_UP && ev.getRawY() - m_fDownY > PULL_DISTANCE && m_listener != null) {
					m_blnRefreshing = true;
					m_txt_header.setText("正在刷新...");
					m_listener.onRefresh();
				} else {
					m_txt_header.setVisibility(View.GONE);
				}
			}
			// Reset so a later move without a new ACTION_DOWN cannot reuse this gesture's start.
			m_fDownY = -1;
			break;
		}
		// The event is always passed on, so normal scrolling and clicks keep working; a pull only
		// shows the header row and does not move the list.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last visible item is the last item, but only when not all rows fit on
		// screen. With first 5, visible 6 and total 11, 5 + 6 >= 11, and 6 children are fewer than
		// 11, so a load starts; a short list that shows every row never loads on layout.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && getChildCount() < totalItemCount) {
			startLoadMore();
		}
	}
}
