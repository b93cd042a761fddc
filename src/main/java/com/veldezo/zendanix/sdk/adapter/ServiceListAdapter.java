/*
 * Lists service entries as numbered rows in one of two modes fixed at construction. In help mode,
 * rows are MenuItemViews with a label, and a tap reports the position to the listener. Otherwise
 * rows are PayItemViews with a label and content, and a tap does nothing. An entry named "仍需要帮助？"
 * always gets a fresh, untagged MenuItemView instead of a recycled row.
 */
package com.veldezo.zendanix.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.veldezo.zendanix.sdk.game.floatview.center.view.MenuItemView;
import com.veldezo.zendanix.sdk.game.model.ProblemColumn;
import com.veldezo.zendanix.sdk.game.payment.view.PayItemView;
import com.veldezo.zendanix.sdk.util.StringUtil2;

import java.util.List;

/**
 *@description 售后列表适配器
 */
public class ServiceListAdapter extends BaseAdapter {

	private OnServiceItemClickListener listener;

	private Context context;

	private List<ProblemColumn> list;
	
	/**
	 * Decides both the holder type and the row view for every normal entry. It cannot change
	 * later, so tagged views always hold the matching holder type.
	 */
	private boolean helpMode;

	public ServiceListAdapter(Context context, List<ProblemColumn> list,boolean helpMode) {
		this.context = context;
		this.list = list;
		this.helpMode=helpMode;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HelpItemHolder helpHolder=null;
		PayItemHolder payHolder=null;
		View ret=null;
		// The special row is never tagged. If the list later offers it as convertView for a normal
		// entry, the null-tag test below builds a new holder instead of casting.
		if ("仍需要帮助？".equals(list.get(position).getName())) {
			MenuItemView view=new MenuItemView(context,"",true);
			ret=view;
			AbsListView.LayoutParams serviceItemViewParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(serviceItemViewParams);
		} else {
			if (convertView == null || convertView.getTag() == null) {
				if(helpMode){
					 helpHolder = new HelpItemHolder(context);
					convertView = helpHolder.getView();
					convertView.setTag(helpHolder);					
				}else{
					payHolder = new PayItemHolder(context);
					convertView = payHolder.getView();
					convertView.setTag(payHolder);
				}

			}else{
				if(helpMode){
					 helpHolder = (HelpItemHolder) convertView.getTag();
				}else{
					 payHolder = (PayItemHolder) convertView.getTag();
				}
			}

			if(helpMode){
				helpHolder.bind(position,list.get(position));
			}else{
				payHolder.bind(position,list.get(position));

			}
			ret=convertView;
		}	
		return ret;
	}

	public void setOnItemClickListener(OnServiceItemClickListener listener) {
		this.listener = listener;
	}

	private class PayItemHolder {

		public PayItemView view;

		public PayItemView getView() {
			return view;
		}

		public PayItemHolder(Context context) {
			view = new PayItemView(context);
			AbsListView.LayoutParams serviceItemViewParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(serviceItemViewParams);
		}

		/**
		 * The label is the 1-based position plus the title, or the name when StringUtil2.isEmpty
		 * finds the title empty. For example, position 0 with title "Refund" gives "1.Refund".
		 */
		public void bind(final int position, ProblemColumn problemColumn) {
			String item="";
			if(!StringUtil2.isEmpty(problemColumn.getTitle())){
				item = (position + 1) + "." + problemColumn.getTitle();
			}else{
				item = (position + 1) + "." + problemColumn.getName();
			}
			view.setTitleAndContent(item, problemColumn.getContent());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	private class HelpItemHolder {

		public MenuItemView view;

		public MenuItemView getView() {
			return view;
		}

		public HelpItemHolder(Context context) {
			view = new MenuItemView(context);
			AbsListView.LayoutParams serviceItemViewParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(serviceItemViewParams);
		}

		/**
		 * Builds the label the same way as the pay holder. Unlike that holder, its click reports
		 * the position to the listener, which is read at tap time.
		 */
		public void bind(final int position, ProblemColumn problemColumn) {
			String item="";
			if(!StringUtil2.isEmpty(problemColumn.getTitle())){
				item = (position + 1) + "." + problemColumn.getTitle();
			}else{
				item = (position + 1) + "." + problemColumn.getName();
			}
			view.setItemText(item);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(position);
				}
			});
		}
	}

	public interface OnServiceItemClickListener {
		public void onItemClick(int position);
	}
}
