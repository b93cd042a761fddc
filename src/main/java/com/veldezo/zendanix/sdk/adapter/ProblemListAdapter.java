/*
 * Shows question records as ProblemItemView rows, each bound with the record's type, question,
 * state and add time. Views are recycled through a holder stored in the tag. Tapping a row reports
 * its position to the OnProblemClickListener.
 */
package com.veldezo.zendanix.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.veldezo.zendanix.sdk.game.floatview.center.view.ProblemItemView;
import com.veldezo.zendanix.sdk.game.model.QuestionRecord;

import java.util.List;

/**
 *@description 	问题列表适配器
 */
public class ProblemListAdapter  extends BaseAdapter {

	private OnProblemClickListener listener;

	private Context context;

	private List<QuestionRecord> list;

	public ProblemListAdapter(Context context, List<QuestionRecord> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
		ProblemViewHolder holder;
		// The holder and its view are created together, and the tag lets later calls reuse both.
		if (convertView == null) {
			holder = new ProblemViewHolder(context);
			convertView = holder.getView2();
			convertView.setTag(holder);
		} else {
			holder = (ProblemViewHolder) convertView.getTag();
		}
		holder.bind(position,list.get(position));
		return convertView;
	}

	public void setOnProblemClickListener(OnProblemClickListener listener) {
		this.listener = listener;
	}

	private class ProblemViewHolder {

		public ProblemItemView view;

		public ProblemItemView getView2() {
			return view;
		}

		public ProblemViewHolder(Context context) {
			view = new ProblemItemView(context);
			AbsListView.LayoutParams FeedbackProblemItemViewParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(FeedbackProblemItemViewParams);
		}

		/**
		 * The click handler is replaced on each bind, so a recycled view reports the position it
		 * now shows. The listener is read at tap time, so it must be set before the first tap.
		 */
		public void bind(final int position, QuestionRecord risColumn) {
			view.bindItem(risColumn.getType(), risColumn.getQuestion(), risColumn.getState(), risColumn.getAddTime());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(position);
				}
			});
		}
	}

	public interface OnProblemClickListener {

		public void onItemClick(int position);
	}
}
