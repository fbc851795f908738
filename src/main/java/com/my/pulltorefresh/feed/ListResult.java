package com.my.pulltorefresh.feed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表结果: one page of a list reply (flag, msg, pi, the rows) and, as a row, any item of it.
 * Every value is a string as received, "" when absent. The lists that callers read under several
 * names are one list under each of them.
 */
public class ListResult implements Serializable {
	public String flag = "", msg = "", pi = "", pageIndex = "", type = "", state = "", status = "";
	public String id = "", userId = "", nick = "", nickName = "", gender = "", age = "", userImg = "", userImage = "";
	public String latitude = "", longitude = "", time = "", showTime = "", uploadTime = "", title = "", theme = "";
	public String content = "", displayText = "", intro = "", images = "", imageUrl = "", mediaImage = "", thumbnail = "";
	public String avId = "", videoId = "", videoUrl = "", videoType = "", videoIntro = "", videoDuration = "", duration = "";
	public String playCount = "", praiseCount = "", voteCount = "", ranking = "", relation = "", isPraised = "";
	public String subscribePrice = "", subscribeAmount = "", commentId = "", diaryDates = "", groupId = "";
	public String actId = "", actInfo = "", applyNum = "", applyRestriction = "", pollDetail = "", pollId = "";
	public String ownerId = "", ownerImg = "", ownFlag = "", toMeId = "", participationFlag = "", isParticipateAct = "";
	public String groupFlag = "", groupHidden = "", shareByUser = "";
	public boolean isEnd, noMoreData;

	/** rows of the page; Diary keeps its other users' diaries here */
	public List items = new ArrayList(), list = items, otherDataList = items;
	public List<ListResult> otherDiaries = otherDataList, imagePeriodList = otherDataList;
	/** rows before paging (PullListFragment); Diary's own diaries */
	public List dataList = new ArrayList();
	public List<ListResult> diaries = dataList, periodList = dataList;
	public List<ListChunk> pageList;
	/** a group's child rows (expandable lists) */
	public List children = new ArrayList(), payTo = children, publications = children;
	public List<ListResult> comments = new ArrayList<ListResult>(), pastVideos = imagePeriodList; // VideoDetail's past videos, shown by VideoPeriodImageAdapter
}
