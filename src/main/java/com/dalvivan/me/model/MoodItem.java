/*
 * Setters named after reply keys write into one shared set of string fields, and getters named
 * after what each screen shows read them back. Because several setters write the same field, the
 * later call replaces the earlier one: setContText followed by setHelpInfo leaves the help text.
 * Some getters read a field with a different name (getSourceId reads label, for instance), so
 * check a getter's body before relying on its name. Every field is a String, so the bean
 * serializes with no extra work.
 */
package com.dalvivan.me.model;

import java.io.Serializable;

/**
 * 通用列表项: one bean for moods, users, seek-help posts, activities, groups and videos. Every value
 * is a string as received, "" when absent. A slot is filled under one name and read under the names
 * the screens use for it; the getters below say which slot they read.
 */
public class MoodItem implements Serializable {
	public String userName = "", userImg = "", abbrImgIcon = "", abbrImg = "", isFriend = "", userId = "";
	/**
	 * getNickName and getNickname read nick; no setter here writes nickName, so that field is seen
	 * only by code that reads it directly.
	 */
	public String gender = "", time = "", longitude = "", latitude = "", age = "", nick = "", nickName = "";
	/**
	 * The images and title fields are not what getImages and getTitle return (those read userImg
	 * and theme); these two are reached as fields.
	 */
	public String moodId = "", commentNum = "", contImg = "", contText = "", images = "", title = "";
	/**
	 * The video fields have no setters or getters here and are filled and read as public fields.
	 */
	public String avId = "", feedId = "", videoUrl = "", videoType = "", videoIntro = "", videoDuration = "";
	public String thumbnail = "", playCount = "", publishTime = "", subscribePrice = "", subscribeCount = "";
	public String subscribedAmount = "", participantCount = "", targetNick = "", picture = "", mediaType = "", mediaUrl = "";

	/**
	 * id is read back by getGroupKey, while getId returns actId.
	 */
	private String actId = "", id = "", meId = "", hostId = "", label = "";
	private String address = "", city = "", date = "", theme = "", signature = "", background = "";
	private String userLevel = "", state = "", status = "", participant = "", sendNeed = "";
	/** pollDetail: the fee/reward "a,b,c,d" that releases send (list replies carry it as accPollen) */
	private String pollDetail = "", pollNum = "", praisedAmount = "", applyNum = "", applyRestriction = "";
	private String groupId = "", groupName = "", groupImg = "", groupSign = "", groupNum = "", groupMembers = "";
	private String maxUsers = "", numMember = "";

	// setters: several reply keys land in one slot
	public void setUserName(String v) { userName = v; }
	public void setUserImg(String v) { userImg = v; }
	public void setAbbrImgIcon(String v) { abbrImgIcon = v; }
	/**
	 * Group and user thumbnails share abbrImgIcon, so whichever setter runs last wins.
	 */
	public void setGroupAbbrImgIcon(String v) { abbrImgIcon = v; }
	public void setAbbrImg(String v) { abbrImg = v; }
	public void setIsFriend(String v) { isFriend = v; }
	public void setUserId(String v) { userId = v; }
	/**
	 * Shares userId with setUserId, so getUserId, getOwnerId and getOwnerNickname all return the
	 * item id when this was the last call.
	 */
	public void setItemId(String v) { userId = v; }
	public void setGender(String v) { gender = v; }
	/**
	 * Fills time and publishTime together; every time getter, getPublishTime included, reads time.
	 */
	public void setTime(String v) { time = publishTime = v; }
	public void setLongitude(String v) { longitude = v; }
	public void setLatitude(String v) { latitude = v; }
	public void setAge(String v) { age = v; }
	public void setNick(String v) { nick = v; }
	public void setMoodId(String v) { moodId = v; }
	public void setCommentNum(String v) { commentNum = v; }
	public void setContImg(String v) { contImg = v; }
	/**
	 * Same slot as setContImg; getImageUrls reads it back.
	 */
	public void setImage(String v) { contImg = v; }
	/** helpInfo is the text that releases send, the same slot as a mood's contText */
	public void setContText(String v) { contText = v; }
	public void setHelpInfo(String v) { contText = v; }
	public void setSendNeed(String v) { sendNeed = v; }
	public void setActId(String v) { actId = v; }
	/**
	 * Stores into id, which getGroupKey returns; getId does not read it.
	 */
	public void setId(String v) { id = v; }
	public void setMeId(String v) { meId = v; }
	public void setHostId(String v) { hostId = v; }
	public void setLabel(String v) { label = v; }
	public void setAddress(String v) { address = v; }
	/**
	 * The activity address and the general address share one slot, read by getAddress, getPlace
	 * and getActivityAddress.
	 */
	public void setAddrAct(String v) { address = v; }
	public void setCity(String v) { city = v; }
	public void setDate(String v) { date = v; }
	public void setTheme(String v) { theme = v; }
	public void setSignature(String v) { signature = v; }
	public void setBackground(String v) { background = v; }
	public void setUserLevel(String v) { userLevel = v; }
	public void setState(String v) { state = v; }
	public void setStatus(String v) { status = v; }
	public void setParticipant(String v) { participant = v; }
	public void setPollDetail(String v) { pollDetail = v; }
	public void setAccPollen(String v) { pollDetail = v; }
	public void setPollNum(String v) { pollNum = v; }
	public void setPraisedAmount(String v) { praisedAmount = v; }
	public void setApplyNum(String v) { applyNum = v; }
	public void setApplyRestriction(String v) { applyRestriction = v; }
	public void setGroupId(String v) { groupId = v; }
	public void setGroupName(String v) { groupName = v; }
	public void setGroupImg(String v) { groupImg = v; }
	public void setGroupSign(String v) { groupSign = v; }
	public void setGroupNum(String v) { groupNum = v; }
	public void setGrnum(String v) { groupNum = v; }
	public void setGroupMembers(String v) { groupMembers = v; }
	public void setGrmembers(String v) { groupMembers = v; }
	public void setMaxUsers(String v) { maxUsers = v; }
	public void setNumMember(String v) { numMember = v; }

	// user
	public String getUserId() { return userId; }
	public String getOwnerId() { return userId; }
	public String getUserName() { return userName; }
	public String getUsername() { return userName; }
	public String getNick() { return nick; }
	/**
	 * getName reads nick, not userName.
	 */
	public String getName() { return nick; }
	public String getNickName() { return nick; }
	public String getNickname() { return nick; }
	public String getUserImg() { return userImg; }
	/**
	 * Every avatar and photo alias down to getImages returns the single userImg string, plural
	 * names included, with no splitting.
	 */
	public String getUserIcon() { return userImg; }
	public String getIcon() { return userImg; }
	public String getIconUrl() { return userImg; }
	public String getAvatar() { return userImg; }
	public String getAvatarUrl() { return userImg; }
	public String getPhoto() { return userImg; }
	public String getPhotos() { return userImg; }
	public String getImages() { return userImg; }
	public String getAbbrImgIcon() { return abbrImgIcon; }
	/**
	 * These plural names return abbrImgIcon exactly as stored.
	 */
	public String getIconUrls() { return abbrImgIcon; }
	public String getAvatarUrls() { return abbrImgIcon; }
	public String getPhotoUrls() { return abbrImgIcon; }
	public String getGender() { return gender; }
	public String getSex() { return gender; }
	public String getAge() { return age; }
	public String getSignature() { return signature; }
	public String getBackground() { return background; }
	public String getBackgroundUrl() { return background; }
	public String getLevel() { return userLevel; }
	public String getLatitude() { return latitude; }
	public String getLongitude() { return longitude; }
	/**
	 * Reads pollNum alone, so it gives "" for a post whose value came only through pollDetail;
	 * getPollen falls back instead.
	 */
	public String getBalance() { return pollNum; }
	/** a user's pollen count; posts carry their "a,b,c,d" fee instead */
	public String getPollen() { return "".equals(pollNum) ? pollDetail : pollNum; }
	public String getToMeId() { return meId; }
	public String getSourceId() { return label; }
	public String getTime() { return time; }
	/**
	 * Publish, login and create times all come from the one time slot.
	 */
	public String getPublishTime() { return time; }
	public String getLoginTime() { return time; }
	public String getCreateTime() { return time; }

	// mood
	public String getMoodId() { return moodId; }
	/**
	 * Mood content and help text are one slot, so getHelpInfo returns the same value.
	 */
	public String getContent() { return contText; }
	public String getContentText() { return contText; }
	public String getDetail() { return contText; }
	public String getImageUrls() { return contImg; }
	/**
	 * Names and ids both return abbrImg.
	 */
	public String getImageNames() { return abbrImg; }
	public String getImageIds() { return abbrImg; }
	public String getCommentNum() { return commentNum; }
	public String getCommentCount() { return commentNum; }
	public String getPraisedAmount() { return praisedAmount; }

	// seek-help post / activity
	public String getId() { return actId; }
	public String getActId() { return actId; }
	public String getTheme() { return theme; }
	public String getTitle() { return theme; }
	public String getHelpInfo() { return contText; }
	public String getPollDetail() { return pollDetail; }
	public String getPollenInfo() { return pollDetail; }
	public String getFeeInfo() { return pollDetail; }
	public String getFee() { return pollDetail; }
	public String getFeeRule() { return pollDetail; }
	public String getAddress() { return address; }
	public String getPlace() { return address; }
	public String getActivityAddress() { return address; }
	public String getCity() { return city; }
	/**
	 * Activity date and seek time share the date slot set by setDate.
	 */
	public String getActDate() { return date; }
	public String getActivityDate() { return date; }
	public String getSeekTime() { return date; }
	public String getObject() { return participant; }
	public String getTargetGender() { return participant; }
	/**
	 * These four applicant-count aliases read applyNum, and the three after them read the
	 * applyRestriction limit.
	 */
	public String getApplyCount() { return applyNum; }
	public String getJoinCount() { return applyNum; }
	public String getJoinedCount() { return applyNum; }
	public String getJoinedNum() { return applyNum; }
	public String getMaxCount() { return applyRestriction; }
	public String getTotalCount() { return applyRestriction; }
	public String getTotalNum() { return applyRestriction; }
	public String getStatus() { return status; }
	/** ActivityDetailHandler passes these as (toUserId, actId, herNick) of the owner's notice */
	public String getOwnerNickname() { return userId; }
	public String getOwnerUsername() { return actId; }
	public String getActivityId() { return nick; }

	// group
	public String getGroupId() { return groupId; }
	public String getGroupKey() { return id; }
	public String getGroupName() { return groupName; }
	public String getGroupImg() { return groupImg; }
	public String getGroupSign() { return groupSign; }
	public String getHostId() { return hostId; }
	/**
	 * Reads numMember, filled by setNumMember, not groupNum.
	 */
	public String getMemberCount() { return numMember; }
	public String getMaxMembers() { return maxUsers; }
	/** IllegalCheckResponse keeps "num" and "unlegal" in the user name and image slots */
	public String getCreatableCount() { return userName; }
	public String getRestrictionType() { return userImg; }
}
