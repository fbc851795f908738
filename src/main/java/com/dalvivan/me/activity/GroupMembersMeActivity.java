/*
 * Shows a group chat's members in a grid, with add and remove buttons for the owner, and offers
 * block, clear-history, leave and dissolve actions. onCreate queues a members request on the
 * handler, binds the views and loads the group from the chat SDK. Server calls go out through
 * HttpPostUtils.postAsync and come back to onResponse or onError, which sort them by requestId
 * range into handler messages. Member pages arrive one at a time: showMembers appends each page to
 * a single adapter list and requests the next page until the server returns pageIndex "-1". The
 * fields response, members, pageIndex and adapter carry this paging state between calls.
 */
package com.dalvivan.me.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.dalvivan.config.AppConfig;
import com.dalvivan.net.RequestManager;
import com.dalvivan.net.ResponseListener;
import com.dalvivan.log.Logger;
import com.dalvivan.me.R;
import com.dalvivan.me.application.ShareApplication;
import com.dalvivan.me.chat.BaseActivity;
import com.dalvivan.me.chat.ChatActivity;
import com.dalvivan.me.chat.ExitGroupDialog;
import com.dalvivan.me.view.ExpandGridView;
import com.dalvivan.me.customview.MyRoundCornerImageView;
import com.dalvivan.me.image.ImageLoader2;
import com.dalvivan.me.model.MoodItem;
import com.dalvivan.me.model.PassbyListResponse;
import com.dalvivan.me.utils.AppUtils;
import com.dalvivan.me.utils.HttpPostUtils;
import com.dalvivan.me.utils.PrefUtils;

import java.util.List;

import org.json.JSONObject;

public class GroupMembersMeActivity extends BaseActivity implements View.OnClickListener,ResponseListener  {
	/**
	 * Set once the layout is in place in onCreate and cleared in onDestroy.
	 */
	public static GroupMembersMeActivity visibleInstance=null;
	/**
	 * Assigned first in onCreate, before anything that can throw.
	 */
	public static GroupMembersMeActivity createdInstance=null;
	 RelativeLayout refreshLayout;
	String groupId;
	ExpandGridView gridView;
	private ProgressBar progressBar;
	private Button exitButton;
	private Button exitDeleteButton;
	private EMGroup group;
	private ProgressDialog progressDialog;
	private RelativeLayout blockSwitchLayout;
	private ImageView blockSwitchOn;
	private ImageView unblockSwitchOn;
	private RelativeLayout clearHistoryLayout;
	
	/**
	 * Points at the same list object as adapter.items, so removeMember edits the grid's own data.
	 */
	List displayedMembers;
	
	/**
	 * Page to request next: "1" starts a fresh load, onResponse replaces it with the server's
	 * pageIndex, and "-1" stops further paging.
	 */
	String pageIndex="1";
	/**
	 * Last parsed reply of any kind; every branch of onResponse overwrites it, and showMembers
	 * reads it.
	 */
	PassbyListResponse response=null;
	/**
	 * Items of the most recent page only, not the whole list.
	 */
	List members=null;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		createdInstance=this;
		try {
			// The handler field is set by its initializer when the object is built, so the message
			// can be queued here before setContentView runs.
			Message message = handler.obtainMessage();
			message.what = HANDLER_REQUEST_GROUP_MEMBERS;
			handler.sendMessage(message);
			
		setContentView(R.layout.activity_group_members);
		visibleInstance=this;
		clearHistoryLayout=(RelativeLayout)findViewById(R.id.clear_all_history);
		gridView = (ExpandGridView) findViewById(R.id.gridview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		exitButton = (Button) findViewById(R.id.btn_exit_grp);
		exitDeleteButton = (Button) findViewById(R.id.btn_exitdel_grp);
		blockSwitchLayout = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
		blockSwitchOn = (ImageView) findViewById(R.id.iv_switch_block_groupmsg);
		unblockSwitchOn = (ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);
		blockSwitchLayout.setOnClickListener(this);
		refreshLayout = (RelativeLayout) findViewById(R.id.relative_refresh);
		
		
		this.getResources().getDrawable(R.drawable.smiley_add_btn);
		
		// 获取传过来的groupid
		groupId = getIntent().getStringExtra("groupId");
		// The group is fetched with a direct server call rather than taken from a local cache.
		try {
			// If this throws, group stays null: the buttons keep their layout state and both
			// listeners are still set.
			group=(EMGroup) EMGroupManager.getInstance().getGroupFromServer(groupId);
		} catch (EaseMobException e1) {
			e1.printStackTrace();
		}

		 Logger.log("GroupMembersMeActivity", "groupId=:" +
		 groupId);
		 Logger.log("GroupMembersMeActivity", "group==null:"+(group==null));
		// A group with no owner value shows neither the leave nor the dissolve button.
		if(group != null && (group.getOwner()==null||"".equals(group.getOwner()))){
			exitButton.setVisibility(View.GONE);
			exitDeleteButton.setVisibility(View.GONE);
		}
		
		// 如果自己是群主，显示解散按钮
		if(group != null && EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())){
			exitButton.setVisibility(View.GONE);
			exitDeleteButton.setVisibility(View.VISIBLE);
		}
		// Touches on the grid go to ExitDeleteModeTouchListener, which is given this activity.
		gridView.setOnTouchListener(new ExitDeleteModeTouchListener(this));

		clearHistoryLayout.setOnClickListener(new ClearChatHistoryClickListener(this));
		}catch(Exception e){};
		
	}
	@Override
	public void onBackPressed() {
		// Both back paths report RESULT_OK to the caller.
		setResult(RESULT_OK);
		finish();
	}
	// 对话人或群名单
		class GroupMembersAdapter extends BaseAdapter {

			private int itemLayoutId;
			private List items;
			private int itemLayoutRes;
			/**
			 * Public so the click listeners can switch it; getView reads it on every redraw.
			 */
			public boolean deleteMode;
			Context context;
			/**
			 * Reference to the enclosing activity, kept for the listeners built with this adapter.
			 */
			final GroupMembersMeActivity activity = GroupMembersMeActivity.this;
			/**
			 * Keeps the caller's list by reference, and addItems appends to that same list.
			 */
			public GroupMembersAdapter(Context context, int itemLayout, List members) {
				
				itemLayoutRes = itemLayout;
				deleteMode = false;
				this.context=context;
				items=members;
				this.itemLayoutId = itemLayout;
			}
			/**
			 * Each element is cast to MoodItem, so every page must hold MoodItem objects.
			 */
			public void addItems(List newItems){
				for(MoodItem newItem:(List<MoodItem>)newItems){
					items.add(newItem);
				}
				
			}
			@Override
			public int getCount() {
				// The two extra cells are the add and remove buttons. With 3 members the count is
				// 5: positions 0–2 are members, 3 is add and 4 is remove. A null list gives just
				// the two buttons.
				return items == null ? 2 : items.size() + 2;
			}

			@Override
			public Object getItem(int position) {
				// Only valid for member positions; the two button positions lie past the end of
				// items.
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled views keep the visibility of whatever they showed before, so each
				// branch below sets it again.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(itemLayoutRes, null);
				}

				final MyRoundCornerImageView iconView = (MyRoundCornerImageView) convertView
						.findViewById(R.id.iv_avatar);

				TextView textView = ((TextView) convertView.findViewById(R.id.tv_nick));
				
				// The last cell is the remove button.
				if (position == getCount() - 1) {
					// 移除按钮
					textView.setText("");
					iconView.setImageResource(R.drawable.smiley_minus_btn);

					// The button is shown only when the group's owner equals the logged-in
					// username; an unknown group or owner hides it.
					if (group == null || group.getOwner() == null || group.getOwner().equals(ShareApplication.getInstance().getUsername()) == false) {
						// if current user is not group admin, hide
						// add/remove buttons
						convertView.setVisibility(View.INVISIBLE);
					} else {
						// 正处于删除模式下，隐藏添加删除按钮
						if (deleteMode) {
							convertView.setVisibility(View.INVISIBLE);
						} else {
							// 正常模式
							convertView.setVisibility(View.VISIBLE);
							convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
						}

						// Tapping the minus icon hands this adapter to
						// DeleteModeEnableClickListener.
						iconView.setOnClickListener(new DeleteModeEnableClickListener(this));
					}
				} else if (position == getCount() - 2) {
					// The second-to-last cell is the add button.
					textView.setText("");
					iconView.setImageResource(R.drawable.smiley_add_btn);
					// 添加群成员按钮

					if (group == null || group.getOwner() == null || group.getOwner().equals(ShareApplication.getInstance().getUsername()) == false) {
						// if current user is not group admin, hide
						// add/remove buttons
						convertView.setVisibility(View.INVISIBLE);
					} else {
						// 正处于删除模式下，隐藏添加删除按钮
						if (deleteMode) {
							convertView.setVisibility(View.INVISIBLE);
						} else {
							// 正常模式
							convertView.setVisibility(View.VISIBLE);
							convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
						}

						// Tapping the plus icon hands this adapter to PickFriendsClickListener.
						iconView.setOnClickListener(new PickFriendsClickListener(this));
					}
				} else {
					// 普通item
					final MoodItem nl = (MoodItem) getItem(position);
					Logger.log("GroupMembersMeActivity", "nl==null:"+(nl==null));
					Logger.log("GroupMembersMeActivity", "tv_nick==null:"+(textView==null));
					// 设置昵称
					textView.setText("".equals(nl.getNickname())?"暂无昵称":nl.getNickname());
					// Needed because a recycled cell may have been a hidden button cell. Only the
					// first URL of the ';'-separated avatar list is loaded below.
					convertView.setVisibility(View.VISIBLE);
					// 设置头像,thumnails通常是小图
					ImageLoader2.getInstance().display(nl.getAvatarUrls().split(";")[0], iconView,
							true,R.drawable.bg_default_listitem_icon);

					// In delete mode every member cell shows its delete badge.
					if (deleteMode) {
						// 如果是删除模式下，显示减人图标
						convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
					} else {
						convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
					}
					// The listener gets the grid position, which counts across all pages loaded so
					// far.
					iconView.setOnClickListener(new MemberItemClickListener(this,nl,position,iconView));
				}

				return convertView;
			}

		}
	
	/**
	 * Builds or extends the grid from the stored response; any exception inside is swallowed.
	 */
	final void showMembers(){
		
		try{
		
			// A non-success flag leaves the grid and title unchanged.
			if(response.getFlag().equals(AppConfig.SUCCESS)){
				members=response.getItems();
				
				refreshLayout.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				Logger.log("GroupMembersMeActivity", "dealData");
				
				// The title is set before addItems runs, so the old size plus the new page gives
				// the total. With 20 shown and a page of 15, it reads name(35人).
				TextView groupnameT = (TextView)findViewById(R.id.group_name);
				// The count is of every page so far, not of this one alone.
				groupnameT.setText((group == null ? "" : group.getGroupName())+"("+(adapter == null ? members.size() : adapter.items.size() + members.size())+"人)");
				
				// A null adapter means a first page or a reload, so a new grid is built around
				// this page's list.
				if (adapter == null) {
					Logger.log("GroupMembersMeActivity", "nlList==null:"+(members==null));
					Logger.log("GroupMembersMeActivity", "nlList.size:"+(members.size()));
					adapter = new GroupMembersAdapter(GroupMembersMeActivity.this, R.layout.grid, members);
					gridView.setAdapter(adapter);
					// "-1" marks the last page. Any other value asks for that page, again with
					// requestId 1.
					if("-1".equals(pageIndex)){
					}else{
						requestMemberPage(pageIndex,1);
					}
				} else{
					adapter.addItems(members);
					adapter.notifyDataSetChanged();
					if("-1".equals(pageIndex)){
					}else{
						requestMemberPage(pageIndex,1);
					}
				}
				
				// The adapter list from here on is the one removeMember edits.
				displayedMembers=adapter.items;
			}
		}catch(Exception e){
			
		}
	}
	/**
	 * position is the grid's, so it indexes every page shown. An out-of-range index is swallowed,
	 * and the grid is refreshed either way.
	 */
	public void removeMember(int position){
		try{
			displayedMembers.remove(position);
		}catch(Exception e){};
		adapter.notifyDataSetChanged();
		
	}

	/*
	 * 获根据群id取群信息
	 */
	final void requestGroupInfo(int requestId ) {
		// Sends funid 206 for this groupId. The reply is routed by requestId in onResponse or
		// onError.
		JSONObject json = new JSONObject();

		try {
			json.put("funid", "206");
			json.put("groupId", groupId);

		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpPostUtils.postAsync(json.toString(), false, this, requestId);
	}
	/*
	 * 根据群id和用户id移除用户
	 */
	void requestRemoveUser(String userId,int requestId) {
		// Sends funid 272. A requestId from 1000 to 1999 routes the reply to the removal branch,
		// which passes requestId − 1000 on as the message's arg1.
		JSONObject json = new JSONObject();

		try {
			json.put("funid", "272");
			json.put("groupId", groupId);
			json.put("userExitId", userId);

		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpPostUtils.postAsync(json.toString(), false, this, requestId);
	}
	/*
	 * 根据群id和用户id邀请入群
	 */
	private void requestInviteMember(int requestId, String msg) {
		// Sends funid 211. The msg argument is sent as the userId field, and the msg field is
		// always empty. A requestId from 2000 to 2999 selects the invite branch.
		JSONObject json = new JSONObject();

		try {
			json.put("funid", "211");
			json.put("groupId", groupId);
			json.put("userId",msg);
			json.put("msg", "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpPostUtils.postAsync(json.toString(), false, this, requestId);
	}
	/**
	 * http请求动态接口
	 * 根据群id，返回群里所有用户信息
	 */
	void requestMemberPage(String pi,int requestId) {
		// Sends funid 271 with page pi, the group, and the user id and location stored in
		// PrefUtils. Paging from showMembers always uses requestId 1.
		JSONObject json = new JSONObject();

		try {
			json.put("funid", "271");
			json.put("pi", String.valueOf(pi));
			json.put("groupId", groupId);
			json.put("userId", PrefUtils.getString("userid"));
			json.put("latitude", PrefUtils.getString("latitude"));
			json.put("longitude", PrefUtils.getString("longitude"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpPostUtils.postAsync(json.toString(), false, this, requestId);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 验证对了拿數據
		if (resultCode == RESULT_OK) {
			// Request codes match the callers: 1 from exitGroup, 2 from exitDeleteGroup.
			switch (requestCode) {
			case 0:
				// 邀请了新成员(newmembers): 重新取成员列表
				if (data.getStringArrayExtra("newmembers").length > 0) {
					adapter = null;
					pageIndex = "1";
					handler.sendEmptyMessage(HANDLER_REQUEST_GROUP_MEMBERS);
				}
				break;
			case 1:
				// 退群
				postExitMessage();
				break;
			case 2:
				// 解散群
				postDeleteMessage();

				break;
			case 3:
				// 清空群聊天记录

				if (progressDialog == null) {
					progressDialog = new ProgressDialog(GroupMembersMeActivity.this);
					progressDialog.setMessage("正在清空群消息...");
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				}
				clearGroupHistory();
				break;
			
			}
		}
	}

	/**
	 * 点击退出群组按钮
	 * 
	 * @param view
	 */
	public void exitGroup(View view) {
		// Request code 1 makes a confirmed dialog run case 1 of onActivityResult.
		startActivityForResult(new Intent(GroupMembersMeActivity.this, ExitGroupDialog.class), 1);
		 
	}

	/**
	 * 点击解散群组按钮
	 * 
	 * @param view
	 */
	public void exitDeleteGroup(View view) {
		
		// Same dialog with a dissolve hint; request code 2 selects case 2.
		startActivityForResult(new Intent(GroupMembersMeActivity.this, ExitGroupDialog.class)
		.putExtra("deleteToast", getString(R.string.dissolution_group_hint)), 2);
		
	}
	public void clearGroupHistory(){
		try{
			// dismiss runs only after clearConversation returns, since both share one try block.
			EMChatManager.getInstance().clearConversation(groupId);
			progressDialog.dismiss();
			}catch(Exception e){}
	}

	private void postExitMessage() {
		// 退群
		Message message = handler.obtainMessage();
		// The leave request itself is sent by the handler when it receives this message.
		message.what = HANDLER_REQUEST_GROUP_EXIT;
		handler.sendMessage(message);
		
	}
	private void postDeleteMessage() {
		//解散群
		// delete group
		
		Message message = handler.obtainMessage();
		// The dissolve request is likewise left to the handler.
		message.what = HANDLER_REQUEST_GROUP_DELETE;
		handler.sendMessage(message);
		
	}

	/*
	 * 处理删除群组的异步响应信息
	 */
	final void onDeleteGroupSuccess() {
		
		AppUtils.showToast("删除群组成功!");
		setResult(RESULT_OK);
		finish();
		// Also closes the chat screen, reached through ChatActivity's static instance.
		ChatActivity.instance.finish();

	}
	/*
	 * 处理退群的异步响应信息
	 */
	final void onExitGroupSuccess() {
		
		AppUtils.showToast("退出群组成功!");
		setResult(RESULT_OK);
		finish();
		ChatActivity.instance.finish();

	}

	/**
	 * Handler message codes. Within each group, x0 asks for an action, x2 reports success and x3
	 * reports failure.
	 */
	static final int HANDLER_REQUEST_GROUP_MEMBERS = 100;
	static final int HANDLER_REFRESH_MEMBERS_SUCCESS = 102;
	static final int HANDLER_REFRESH_MEMBERS_FAIL = 103;

	/*
	 * 删除指定组员
	 */
	static final int HANDLER_REQUEST_GROUP_DELETE_SUCCESS = 112;
	static final int HANDLER_REQUEST_GROUP_DELETE_FAIL = 113;

	/**
	 * 邀请新成员
	 */
	static final int HANDLER_REQUEST_INVITE_SUCCESS = 122;
	static final int HANDLER_REQUEST_INVITE_FAIL = 123;
	/**
	 * 群成员退群
	 */
	static final int HANDLER_REQUEST_GROUP_EXIT = 130;
	static final int HANDLER_REQUEST_GROUP_EXIT_SUCCESS = 132;
	static final int HANDLER_REQUEST_GROUP_EXIT_FAIL = 133;
	/**
	 * 群组解散
	 */
	static final int HANDLER_REQUEST_GROUP_DELETE = 140;
	static final int HANDLER_REQUEST_GROUP_DELETE_EXIT_SUCCESS = 142;
	static final int HANDLER_REQUEST_GROUP_DELETE_EXIT_FAIL = 143;
	/**
	 * Built with this activity; it handles every message queued in this class.
	 */
	Handler handler = new GroupMembersMeHandler(this);
	
	/**
	 * Null until the first page arrives, and null again after a reload is requested.
	 */
	GroupMembersAdapter adapter;
	public void back(View view) {
		setResult(RESULT_OK);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		visibleInstance = null;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_switch_block_groupmsg: //屏蔽与解除屏蔽群消息
			// The visible icon shows the current state. Icons are swapped only if the SDK call
			// returns without throwing.
			if (blockSwitchOn.getVisibility() == View.VISIBLE) {
				System.out.println("change to unblock group msg");
				try {
					EMGroupManager.getInstance().unblockGroupMessage(groupId); 
					blockSwitchOn.setVisibility(View.INVISIBLE);
					unblockSwitchOn.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log("GroupMembersMeActivity", "e:"+e.getMessage()+e.getStackTrace());
				}
			}else{
				System.out.println("change to block group msg");
                try {
                    EMGroupManager.getInstance().blockGroupMessage(groupId);
                    blockSwitchOn.setVisibility(View.VISIBLE);
                    unblockSwitchOn.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                	e.printStackTrace();
                	Logger.log("GroupMembersMeActivity", "e:"+e.getMessage()+e.getStackTrace());
                }
			}
			
			break;
		 case R.id.relative_refresh:
			 // Hides the retry area and queues a new members request.
			 refreshLayout.setVisibility(View.GONE);
			 Message message = handler.obtainMessage();
				message.what = HANDLER_REQUEST_GROUP_MEMBERS;
				handler.sendMessage(message);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onResponse(int requestID, String response) {
		// The requestId picks the branch: 1 is a member page, then 1000s remove, 2000s invite,
		// 3000s leave and 4000s dissolve.
		if (response != null) {
			Logger.log("GroupMembersMeActivity", "response_//获取 ="+response);
			if (1 == requestID) {
				try {
					Logger.log("GroupMembersMeActivity", "1");
					this.response = new PassbyListResponse(response);
					Logger.log("GroupMembersMeActivity", "2");
					// A success flag with an empty item list is still reported as a failure.
					if (this.response.getFlag().equals(AppConfig.SUCCESS)
							&& this.response.getItems() != null
							&& this.response.getItems().size() > 0) {
						
						// The page index is saved before the handler runs, so showMembers sees the
						// next page to fetch.
						pageIndex = this.response.getPageIndex();
						members = this.response.getItems();
						
						Message message = handler.obtainMessage();
						message.what = HANDLER_REFRESH_MEMBERS_SUCCESS;
						
						handler.sendMessage(message);
					} else {
						String errorMsg = new JSONObject(response).optString(
								"msg", "未知类型错误");
						Message message = handler.obtainMessage();
						message.what = HANDLER_REFRESH_MEMBERS_FAIL;
						message.obj = errorMsg;
						
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					AppUtils.showToast("数据解析异常!");
				}
			} else if (1000 <= requestID && 2000 > requestID) {
				try {
					this.response = new PassbyListResponse(response);		
					Logger.log("GroupMembersMeActivity", "comple_delete");
					if (this.response.getFlag().equals(AppConfig.SUCCESS)) {
							Message message2 = handler.obtainMessage();
						message2.what = HANDLER_REQUEST_GROUP_DELETE_SUCCESS;
						// Recovers the value added to 1000 by the caller; requestId 1003 gives
						// arg1 3.
						message2.arg1 = requestID-1000;
						handler.sendMessage(message2);
					} else {
						String errorMsg = new JSONObject(response).optString(
								"msg", "未知类型错误");
						Message message3 = handler.obtainMessage();
						message3.what = HANDLER_REQUEST_GROUP_DELETE_FAIL;
						message3.obj = errorMsg;
						handler.sendMessage(message3);
					}

				} catch (Exception e) {
					AppUtils.showToast("数据解析异常!");
				}
			}else if (2000 <= requestID && 3000 > requestID) {
				try {
					this.response = new PassbyListResponse(response);
					
					Logger.log("GroupMembersMeActivity", "//邀请群成员");
					if (this.response.getFlag().equals(AppConfig.SUCCESS)) {
						Message message2 = handler.obtainMessage();
						message2.what = HANDLER_REQUEST_INVITE_SUCCESS;
						handler.sendMessage(message2);
						
					} else {
						String errorMsg = new JSONObject(response).optString(
								"msg", "未知类型错误");
						Message message3 = handler.obtainMessage();
						message3.what = HANDLER_REQUEST_INVITE_FAIL;
						message3.obj = errorMsg;
						
						handler.sendMessage(message3);
					}

				} catch (Exception e) {
					AppUtils.showToast("数据解析异常!");
				}
			}else if (3000 <= requestID && 4000 > requestID) {
				try {
					this.response = new PassbyListResponse(response);
					
					Logger.log("GroupMembersMeActivity", "comple_退群");
					if (this.response.getFlag().equals(AppConfig.SUCCESS)) {
						Message message2 = handler.obtainMessage();
						message2.what = HANDLER_REQUEST_GROUP_EXIT_SUCCESS;
						handler.sendMessage(message2);
						
					} else {
						String errorMsg = new JSONObject(response).optString(
								"msg", "未知类型错误");
						Message message3 = handler.obtainMessage();
						message3.what = HANDLER_REQUEST_GROUP_EXIT_FAIL;
						message3.obj = errorMsg;
						
						handler.sendMessage(message3);
					}

				} catch (Exception e) {
					AppUtils.showToast("数据解析异常!");
				}
			} else if (4000 <= requestID && 5000 > requestID) {
				try {
					this.response = new PassbyListResponse(response);
					Logger.log("GroupMembersMeActivity", "comple_delete_group");
					if (this.response.getFlag().equals(AppConfig.SUCCESS)) {
						Message message2 = handler.obtainMessage();
						message2.what = HANDLER_REQUEST_GROUP_DELETE_EXIT_SUCCESS;						
						handler.sendMessage(message2);
					} else {
						String errorMsg = new JSONObject(response).optString(
								"msg", "未知类型错误");
						Message message3 = handler.obtainMessage();
						message3.what = HANDLER_REQUEST_GROUP_DELETE_EXIT_FAIL;
						message3.obj = errorMsg;
						handler.sendMessage(message3);
					}

				} catch (Exception e) {
					AppUtils.showToast("数据解析异常!");
				}
			}
			
			
		}
		// Runs after every reply, including a null one.
		RequestManager.getInstance(this).release();
	}

	@Override
	public void onError(int requestID, Exception error) {
		// Same ranges as onResponse, but the failure messages carry no text in obj.
		if (1 == requestID) {
			Message message = handler.obtainMessage();
			message.what = HANDLER_REFRESH_MEMBERS_FAIL;
			handler.sendMessage(message);
		}else if (1000 <= requestID && 2000 > requestID) {
			Message message3 = handler.obtainMessage();
			message3.what = HANDLER_REQUEST_GROUP_DELETE_FAIL;
			handler.sendMessage(message3);
		}else if (2000 <= requestID && 3000 > requestID) {
			Message message3 = handler.obtainMessage();
			message3.what = HANDLER_REQUEST_INVITE_FAIL;
			handler.sendMessage(message3);
		}else if (3000 <= requestID && 4000 > requestID) {
			Message message3 = handler.obtainMessage();
			message3.what = HANDLER_REQUEST_GROUP_EXIT_FAIL;
			handler.sendMessage(message3);
		} else if (4000 <= requestID && 5000 > requestID) {
			Message message3 = handler.obtainMessage();
			message3.what = HANDLER_REQUEST_GROUP_DELETE_EXIT_FAIL;
			handler.sendMessage(message3);
		}
	
	}
	
}
