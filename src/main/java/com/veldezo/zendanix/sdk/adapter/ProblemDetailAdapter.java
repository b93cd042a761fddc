/*
 * Shows a problem's detail entries as MessageItemView rows. Each row is built with the landscape
 * flag and filled with the entry's type, content, add time and attachments. Views are recycled
 * through a holder kept in the tag, and the full-page listener is given to each item view when it
 * is created.
 */
package com.veldezo.zendanix.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.veldezo.zendanix.sdk.game.floatview.center.listener.FullPageListener;
import com.veldezo.zendanix.sdk.game.floatview.center.view.MessageItemView;
import com.veldezo.zendanix.sdk.game.model.ProblemDetail;

import java.util.List;

/**
 *@description 问题明细适配器类
 */
public class ProblemDetailAdapter extends BaseAdapter {

	private FullPageListener fullPageListener;
	
	private OnDetailItemClickListener listener;

	private Context context;

	private List<ProblemDetail> list;

	/**
	 * Fixed at construction and passed to every MessageItemView, so all rows share one
	 * orientation.
	 */
	private boolean landscape;
	
	/**
	 * Call this before the list first builds rows, because each holder copies the listener once in
	 * its constructor. Rows built earlier keep the old value.
	 */
	public void setFullPageListener(FullPageListener showFullPageListener) {
		this.fullPageListener = showFullPageListener;
	}

	public ProblemDetailAdapter(Context context,
			List<ProblemDetail> problemList, boolean landscape) {
		this.context = context;
		this.list = problemList;
		this.landscape = landscape;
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
		DetailViewHolder holder;
		// A new holder is made only when no view is recycled; otherwise the holder stored in the
		// tag is reused.
		if (convertView == null) {
			holder = new DetailViewHolder(context);
			convertView = holder.getView5();
			convertView.setTag(holder);
		} else {
			holder = (DetailViewHolder) convertView.getTag();
		}
		holder.bind(list.get(position));
		return convertView;
	}

	public void setOnItemClickListener(OnDetailItemClickListener listener) {
		this.listener = listener;
	}

	private class DetailViewHolder {

		public MessageItemView view;

		public MessageItemView getView5() {
			return view;
		}

		public DetailViewHolder(Context context) {
			view = new MessageItemView(context, landscape);
			AbsListView.LayoutParams problemDetailItemViewParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(problemDetailItemViewParams);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			view.setListener(fullPageListener);
		}

		/**
		 * Rebinds all four fields each time, so a recycled view shows nothing left over from its
		 * previous entry.
		 */
		public void bind(ProblemDetail problemDetail) {
			view.setData(problemDetail.getType(), problemDetail.getContent(),
					problemDetail.getAddTime(), problemDetail.getAttachments());
		}
	}

	public interface OnDetailItemClickListener {
		public void onItemClick(int position);
	}
}
