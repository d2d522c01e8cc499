/*
 * Shows a titled, cancelable popup that lays out a list of strings in a four-column grid. Tapping
 * a cell reports that string to the registered listener, stores its index as the selection,
 * highlights it and closes the popup. The constructor builds the whole view tree in code and then
 * sizes the window. The selected index lives in the inner adapter, and getSelectedPos and
 * setSelected read and write it there. A caller that keeps and reshows the same instance therefore
 * sees the earlier choice still highlighted.
 */
package com.garvobex.paysdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.sdk.util.DimensionUtil;
import com.garvobex.sdk.util.ResourceUtil;

/**
 * 选择框
 */
public class ChooseDialog extends Dialog {
	
	/**
	 * Created during construction by getChooseGridView, so it is non-null for every public method
	 * called after the constructor returns.
	 */
	private ChooseAdapter adapter;
	
	private String[] items;
	
	public ChooseDialog(Context context, String[] items, String title) {
		super(context);
		// Must be stored before getChooseGridView runs below, because that method hands this array
		// to the adapter.
		this.items = items;
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(layoutParams);
		TextView tvTitle = new TextView(context);
		tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		tvTitle.setTextColor(Color.parseColor("#323232"));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvTitle.setText(title);
		tvTitle.setPadding(DimensionUtil.dip2px(getContext(), 10), 
				DimensionUtil.dip2px(getContext(), 10),
				DimensionUtil.dip2px(getContext(), 10), 
				DimensionUtil.dip2px(getContext(), 10));
		ll.addView(tvTitle);
		ll.addView(getChooseGridView());
		ll.setPadding(DimensionUtil.dip2px(getContext(), 10), 0, DimensionUtil.dip2px(getContext(), 10), 0);
		// Requested before setContentView, because a window feature has to be set before content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ll);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		// The window takes 70% of the display width and 50% of its height; see setDialogSize.
		setDialogSize(0.7f, 0.5f);
	}
	
	/**
	 * 根据自定义百分比设置对话框大小
	 * @param widthP
	 * @param heightP
	 */
	public void setDialogSize(float widthP, float heightP) {
		// The fractions are applied to the default display's pixel size and truncated to int. On a
		// 1080 x 1920 display, 0.7 and 0.5 give a 756 x 960 window.
		WindowManager manager = getWindow().getWindowManager();
		Display d = manager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) ((d.getWidth()) * widthP);
		lp.height = (int) ((d.getHeight()) * heightP);
		getWindow().setAttributes(lp);
	}
	
	private GridView getChooseGridView() {
		GridView gvItem = new GridView(getContext());
		// A transparent selector means a cell's pressed look comes only from its own background
		// set in getView.
		gvItem.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvItem.setNumColumns(4);
		gvItem.setHorizontalSpacing(DimensionUtil.dip2px(getContext(), 4));
		gvItem.setVerticalSpacing(DimensionUtil.dip2px(getContext(), 4));
		adapter = new ChooseAdapter(getContext(), items);
		gvItem.setAdapter(adapter);
		gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener gets the cell's text, such as "50元", not its index. It runs before
				// the selection changes and the dialog closes.
				if(onItemSelectedListener != null) {
					onItemSelectedListener.onItemSelected(adapter.getItem(position));
				}
				adapter.setSelected(position);
				dismiss();
			}
		});
		return gvItem;
	}
	
	
	class ChooseAdapter extends BaseAdapter {

		private Context context;
		
		private String[] datas;

		/**
		 * -1 means nothing is selected yet. getSelectedPos returns it unchanged, so callers must
		 * check for it before using it as an array index.
		 */
		private int posSelected = -1;
		
		public ChooseAdapter(Context context, String[] datas) {
			this.context = context;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.length;
		}

		@Override
		public String getItem(int position) {
			return datas[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh TextView is built on every call, so convertView is not reused. The selected
			// cell gets white text on the green_dark color, and the others get the
			// money_item_selector drawable.
			TextView tvItem = new TextView(context);
			tvItem.setGravity(Gravity.CENTER);
			tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tvItem.setText(datas[position]);
			tvItem.setPadding(DimensionUtil.dip2px(context, 12), 
					DimensionUtil.dip2px(context, 12), 
					DimensionUtil.dip2px(context, 12), 
					DimensionUtil.dip2px(context, 12));
			if(position == posSelected) {
				tvItem.setTextColor(Color.parseColor("#ffffff"));
				tvItem.setBackgroundColor(context.getResources().getColor(ResourceUtil.getColorId(context, "green_dark")));
			} else {
				tvItem.setTextColor(Color.parseColor("#565656"));
				tvItem.setBackgroundResource(ResourceUtil.getDrawableId(context, "money_item_selector"));
			}
			return tvItem;
		}

		public void setSelected(int pos) {
			posSelected = pos;
			// Redraws the grid so the highlight moves to the new index.
			notifyDataSetChanged();
		}
		
		public int getSelectedPos() {
			return posSelected;
		}
		
	}
	
	
	public int getSelectedPos() {
		return adapter.getSelectedPos();
	}
	
	public void setSelected(int pos) {
		adapter.setSelected(pos);
	}
	
	public interface OnItemSelectedListener {
		public void onItemSelected(String itemName);
	}
	
	private OnItemSelectedListener onItemSelectedListener;

	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}
	
}
