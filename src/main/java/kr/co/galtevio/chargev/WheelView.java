/*
 * A vertical ScrollView whose rows are fixed-height TextViews in one LinearLayout, with offset
 * blank rows added at each end. Scroll changes and finger lifts restart a settle task that runs
 * after 100 ms. That task snaps to the nearest row, then marks the middle row selected and
 * notifies the listener. setOffset must be called before setItems, which reads the offset.
 */
package kr.co.galtevio.chargev;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

// 세로로 굴리는 목록. 멈추면 한 줄에 맞추고 가운데 줄을 알린다. 번호는 앞쪽 빈 줄(offset)을 포함한다.
public class WheelView extends ScrollView {
	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private final LinearLayout views;
	private final int itemH;
	private List<String> items;
	private int offset, selected;
	private boolean down;
	private OnWheelViewListener listener;

	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			if (down || items == null) return;
			// Picks the nearest row from the scroll offset. For example, itemH 80 and scrollY 130
			// give round(1.625) = 2, so the view scrolls to 160. That scroll reposts this task,
			// and the next run finds 160 and selects child 2 + offset.
			int i = Math.round(getScrollY() / (float) itemH);
			if (getScrollY() != i * itemH) {
				smoothScrollTo(0, i * itemH);
				return;
			}
			// Child indexes include the leading blanks, so item i sits at child i + offset. An
			// unchanged selection sends no callback.
			if (i + offset == selected) return;
			views.getChildAt(selected).setSelected(false);
			selected = i + offset;
			views.getChildAt(selected).setSelected(true);
			if (listener != null) listener.onSelected(selected, items.get(i));
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemH = (int) (40 * getResources().getDisplayMetrics().density);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items = list;
		views.removeAllViews();
		for (int i = -offset; i < list.size() + offset; i++) {
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			// The selected row draws black and all others light gray; the state_selected flag set
			// in settle switches between them.
			tv.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}}, new int[] {Color.BLACK, Color.LTGRAY}));
			if (i >= 0 && i < list.size()) tv.setText(list.get(i));
			views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemH));
		}
		selected = offset;
		views.getChildAt(selected).setSelected(true);
		scrollTo(0, 0);
	}

	public void setOnWheelViewListener(OnWheelViewListener l) {
		listener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced to 2·offset+1 rows. For example, offset 2 shows five rows, with the
		// selected row in the middle.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemH * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		removeCallbacks(settle);
		postDelayed(settle, 100);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int a = ev.getActionMasked();
		// Holds settling while a finger is down or moving. Any other action, such as up or cancel,
		// schedules it.
		down = a == MotionEvent.ACTION_DOWN || a == MotionEvent.ACTION_MOVE;
		if (!down) {
			removeCallbacks(settle);
			postDelayed(settle, 100);
		}
		return super.onTouchEvent(ev);
	}
}
