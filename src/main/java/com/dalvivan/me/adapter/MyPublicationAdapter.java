/*
 * Fills rows of listitem_my_publication from PublicationList items: theme, text, relative publish
 * time, apply count, a finished marker, and a fee summary built from the item's comma-separated
 * poll-number string. Rows are recycled without a holder, so every getView call looks up its views
 * again. Each call first resets the fee text and type icon, then the type-specific blocks write
 * them. Only type "1" and type "0" items with a non-empty poll string get an icon and fee text.
 * Tapping a row's title bar opens EnsureDealActivity through PublicationClickListener, which reads
 * this adapter's context field.
 */
package com.dalvivan.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvivan.me.R;
import com.dalvivan.me.customview.MyTextView;
import com.dalvivan.me.model.PublicationList;
import com.dalvivan.me.utils.AppUtils;

import java.util.List;

public class MyPublicationAdapter extends BaseAdapter {
	 /**
	  * Read by getView for color lookups and by PublicationClickListener, which casts it to
	  * Activity to start the next screen, so it must be an Activity.
	  */
	 Context context;
	 LayoutInflater inflater;
	 /**
	  * Raw list; each element must be a PublicationList, since getView casts it without checking.
	  */
	 List items;
	 
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id shifts when items before it are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row keeps whatever the previous item set, which is why every field below is
		// written again on each call.
		if(convertView ==null) {
			convertView = inflater.inflate(R.layout.listitem_my_publication, null);
		}
		
		PublicationList item = (PublicationList) items.get(position);
		
		ImageView type  = (ImageView)convertView.findViewById(R.id.type);
		TextView listitem_tv_title =(TextView)convertView.findViewById(R.id.listitem_tv_title);
		MyTextView listitem_tv_content =(MyTextView)convertView.findViewById(R.id.listitem_tv_content);
		TextView listitem_tv_time =(TextView)convertView.findViewById(R.id.listitem_tv_time);
		TextView listitem_tv_apply_counts= (TextView)convertView.findViewById(R.id.listitem_tv_apply_counts);
		ImageView listitem_iv_over = (ImageView)convertView.findViewById(R.id.listitem_iv_over);
		ImageView arrow = (ImageView)convertView.findViewById(R.id.listitem_iv_arrow);
		
		TextView listitem_tv_fee  =(TextView) convertView.findViewById(R.id.listitem_tv_fee);

		LinearLayout linear_title_bar = (LinearLayout) convertView.findViewById(R.id.linear_title_bar);
		
		listitem_tv_title.setText("".equals(item.getTheme())? "主题未知" : "主题：" + item.getTheme());
		listitem_tv_content.setText("".equals(item.getText()) ? "内容未知" : "内容：" +item.getText());
		listitem_tv_time.setText("".equals(item.getTime() )? "发布时间未知" : AppUtils.getTimeAgo(item.getTime()));
		listitem_tv_apply_counts.setText(item.getApplyNum() );
		
		// State "29" or "19" shows the over marker and hides the arrow; any other state does the
		// reverse. INVISIBLE keeps both icons' space, so the row layout does not shift between the
		// two cases.
		if("29".equals(item.getState()) || "19".equals(item.getState())) {
			listitem_iv_over.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.INVISIBLE);
		} else {
			listitem_iv_over.setVisibility(View.INVISIBLE);
			arrow.setVisibility(View.VISIBLE);
		}
		
		// A new listener is made on each bind so the click carries the item now shown, not the one
		// the recycled row held before.
		linear_title_bar.setOnClickListener(new PublicationClickListener(this, item));	
		
		// Cleared here because the blocks below write these only for types "1" and "0" with a
		// non-empty poll string; without this, a recycled row would keep the previous item's fee
		// and icon.
		listitem_tv_fee.setText("");
		type.setBackgroundResource(0);
		
		// 类型 1：活动，花粉数为逗号分隔的四项
		if(!"".equals(item.getPollNum())&&"1".equals(item.getType()))
		{
			// The string must hold exactly four integer fields, read in order as male need, male
			// send, female need, female send. String.split drops trailing empty fields, so "5,0,,"
			// gives two parts and fails the length check below.
			String [] pollnums=item.getPollNum().split(",");
			type.setBackgroundResource(R.drawable.type_activity);
			
			if(pollnums==null||4!=pollnums.length)
			{
				listitem_tv_fee.setText("花粉需求未知");
				listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
			}
			else
			{
				int pollnum_male_need,pollnum_male_send,pollnum_female_need,pollnum_female_send;
				try{
				pollnum_male_need=Integer.parseInt(pollnums[0]);
				pollnum_male_send=Integer.parseInt(pollnums[1]);
				pollnum_female_need=Integer.parseInt(pollnums[2]);
				pollnum_female_send=Integer.parseInt(pollnums[3]);
					// The branches cover only patterns where each sex has at most one nonzero
					// field: all zero is free, and otherwise each nonzero field is named. For
					// "10,0,0,3" the male-need and female-send branch gives "男需10花粉,女送3花粉". A
					// pattern such as "10,2,0,0", with both male fields set, falls to the final
					// else. Negative values count as nonzero and are printed as they are.
					if(0==pollnum_male_need&&0==pollnum_male_send&&0==pollnum_female_need&&0==pollnum_female_send)
					{
						listitem_tv_fee.setText("免费");
						listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
					}
					else if(0!=pollnum_male_need&&0==pollnum_male_send&&0==pollnum_female_need&&0==pollnum_female_send)
					{
						listitem_tv_fee.setText("男需"+pollnum_male_need+"花粉,女免费");
						listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
					}
					else if(0==pollnum_male_need&&0!=pollnum_male_send&&0==pollnum_female_need&&0==pollnum_female_send)
					{
						listitem_tv_fee.setText("男送"+pollnum_male_send+"花粉,女免费");
						listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
					}
					else if(0==pollnum_male_need&&0==pollnum_male_send&&0!=pollnum_female_need&&0==pollnum_female_send)
					{
						listitem_tv_fee.setText("男免费,女需"+pollnum_female_need+"花粉");
						listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
					}
					else if(0==pollnum_male_need&&0==pollnum_male_send&&0==pollnum_female_need&&0!=pollnum_female_send)
					{
						listitem_tv_fee.setText("男免费,女送"+pollnum_female_send+"花粉");
						listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
					}
					
					
					else if(0!=pollnum_male_need&&0==pollnum_male_send&&0!=pollnum_female_need&&0==pollnum_female_send)
					{
						listitem_tv_fee.setText("男需"+pollnum_male_need+"花粉,女需"+pollnum_female_need+"花粉");
						listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
					}
					else if(0!=pollnum_male_need&&0==pollnum_male_send&&0==pollnum_female_need&&0!=pollnum_female_send)
					{
						listitem_tv_fee.setText("男需"+pollnum_male_need+"花粉,女送"+pollnum_female_send+"花粉");
						listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
					}
					
					
					else if(0==pollnum_male_need&&0!=pollnum_male_send&&0!=pollnum_female_need&&0==pollnum_female_send)
					{
						listitem_tv_fee.setText("男送"+pollnum_male_send+"花粉,女需"+pollnum_female_need+"花粉");
						listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
					}
					else if(0==pollnum_male_need&&0!=pollnum_male_send&&0==pollnum_female_need&&0!=pollnum_female_send)
					{
						listitem_tv_fee.setText("男送"+pollnum_male_send+"花粉,女送"+pollnum_female_send+"花粉");
						listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
					}
					
					else
					{
						listitem_tv_fee.setText("花粉需求未知");
						listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
					}
				}catch(NumberFormatException e)
				{
					// Reached when any of the four fields is not a plain integer, for example " 2"
					// with a space after the comma, or a value beyond int range.
					listitem_tv_fee.setText("花粉需求未知");
					listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
				}
				
			}
			
			
		}
		
		// 类型 0：求助，只看前两项
				if(!"".equals(item.getPollNum())&&"0".equals(item.getType()))
				{
					// Help items use the same four-field format, but only the first two fields
					// choose the text.
					String [] pollnums=item.getPollNum().split(",");
					type.setBackgroundResource(R.drawable.type_help);
					if(pollnums==null||4!=pollnums.length)
					{
						listitem_tv_fee.setText("花粉需求未知");
						listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
					}
					else
					{
						int pollnum_male_need=0,pollnum_male_send=0;
						try{
						
						pollnum_male_need=Integer.parseInt(pollnums[0]);
						
						pollnum_male_send=Integer.parseInt(pollnums[1]);
						
						// 后两项只校验格式
						Integer.parseInt(pollnums[2]);
						Integer.parseInt(pollnums[3]);
								// Example: "3,0,0,0" shows "需3花粉", "0,4,0,0" shows "送4花粉", and
								// "3,4,0,0" falls to the unknown text.
								if(0==pollnum_male_need&&0==pollnum_male_send)
								{
									
										listitem_tv_fee.setText("免费");
										listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
									
								}
								else if(0!=pollnum_male_need&&0==pollnum_male_send)
								{
									
										listitem_tv_fee.setText("需"+pollnum_male_need+"花粉");
										listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
									
								}
								else if(0==pollnum_male_need&&0!=pollnum_male_send)
								{
									
										listitem_tv_fee.setText("送"+pollnum_male_send+"花粉");
										listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
									
								}
								else 
								{
									listitem_tv_fee.setText("花粉需求未知");
									listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
								}
						
						}catch(NumberFormatException e)
						{
							// Also reached when the third or fourth field is not an integer, so
							// "3,0,x,0" shows the unknown text even though its first two fields
							// parse.
							listitem_tv_fee.setText("花粉需求未知");
							listitem_tv_fee.setTextColor(context.getResources().getColor(R.color.color_tv_free));
						}
						
					}
					
					
				}
		
		return convertView;
	}

	
}
