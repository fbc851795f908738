/*
 * Lists MoodItem applicants in listitem_message_ensure_deal rows, each also showing the theme of
 * the one PublicationList given at construction. Empty nick, age or time fields are replaced by
 * fixed placeholder text. A non-empty time is turned into a relative time by AppUtils.getTimeAgo.
 * addItems appends a further page to the held list, and tapping an applicant's avatar passes that
 * whole MoodItem to PersonalDetailActivity2.
 */
package com.dalvivan.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.activity.PersonalDetailActivity2;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.model.PublicationList;
import com.dalvivan.me.utils.AppUtils;

import java.util.List;

/**
 * 报名确认: the applicants of one of my publications (avatar, nick, age, time, signature); an
 * avatar opens the applicant.
 */
public class EnsureDealAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * Raw list shared with the caller; elements are cast to MoodItem when drawn.
	 */
	List items;
	PublicationList publication;

	public EnsureDealAdapter(Context context, List items, PublicationList publication) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
		this.publication = publication;
	}

	/**
	 * Appends into the constructor's list. Passing that same list is skipped so its rows are not
	 * doubled. No redraw happens here, so the caller must call notifyDataSetChanged for new rows
	 * to appear.
	 */
	public void addItems(List more) {
		if (more != items) {
			items.addAll(more);
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_message_ensure_deal, null);
		}
		// Final so the click listener below captures this bind's item.
		final MoodItem item = (MoodItem) items.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		ImageLoader2.getInstance().displayImage(item.getUserImg(), icon, true, R.drawable.bg_default_listitem_icon);
		((TextView) convertView.findViewById(R.id.tv_nick)).setText("".equals(item.getNick()) ? "昵称未知" : item.getNick());
		((TextView) convertView.findViewById(R.id.tv_user_age)).setText("".equals(item.getAge()) ? "年龄未知" : item.getAge());
		((TextView) convertView.findViewById(R.id.tv_time)).setText("".equals(item.getTime()) ? "时间未知" : AppUtils.getTimeAgo(item.getTime()));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getSignature());
		((TextView) convertView.findViewById(R.id.tv_title)).setText(publication.getTheme());
		// Replaced on every bind, so a recycled avatar opens the applicant it shows now.
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonalDetailActivity2.class);
				// The whole item goes out as the "item" extra, so MoodItem must be Serializable or
				// Parcelable for this putExtra overload to compile.
				intent.putExtra("item", item);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		return convertView;
	}
}
