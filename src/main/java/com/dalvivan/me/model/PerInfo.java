/*
 * Serializable holder for a user profile, also reused as a video record, in which every value is a
 * String defaulting to "". Parsers such as ChatVideoResponse fill it through public fields or
 * through setters on private fields. Screens read it back through getters, including the alias
 * getters at the end that expose several fields under other names. There is no logic beyond
 * assignment and toString, so an unset field reads "" and a field set to null reads null.
 */
package com.dalvivan.me.model;

import java.io.Serializable;

public class PerInfo implements Serializable {
  
  /**
   * The reward fields and objectType are plain public strings that ChatVideoResponse copies from
   * the same-named keys of its data object.
   */
  public String rewardMoney = "";
  
  public String rewardType = "";
  
  public String objectType = "";
  
  
  /**
   * The contact and charge fields are set directly by ChatVideoResponse from keys with the same
   * names.
   */
  public String mobile = "";
  
  public String isChargeMobile = "";

  
  public String qqPrice = "";
  
  public String qq = "";
  
  public String isChargeQQ = "";
  
  public String mobilePrice = "";
  
  // The video thumbnail.
  public String thumbnail= "";
  
  // The upload time.
  public String uploadTime = "";
  
  // The play duration.
  public String videoDuration = "";
  
  /**
   * Of the extra fields ChatVideoResponse writes only extraInfo (the dating "need").
   */
  public String extraInfo = "";
  
  // The play count.
  public String playCount = "";
  
  public String extraValue = "";
  
  /**
   * Set from videoIntro only on the video instance that ChatVideoResponse builds.
   */
  public String videoIntro = "";
  
  public String extraData = "";
  
  // The video Id.
  public String avId = "";
  
  /**
   * Read and written only through getUserName and setUserName; ChatVideoResponse fills it from the
   * userName key.
   */
  private String userName = "";

  /**
   * Public and without accessors; ChatVideoResponse assigns it directly from actId.
   */
  public String actId = "";

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  /**
   * Has a setter but no getter, so outside this class its value shows only in toString.
   */
  private String qrCode = "";

  public void setQrCode(String qrCode) {
    this.qrCode = qrCode;
  }

  public String getPollUseable() {
    return pollUseable;
  }

  public void setPollUseable(String pollUseable) {
    this.pollUseable = pollUseable;
  }

  /**
   * Filled from pollUseable by ChatVideoResponse.
   */
  private String pollUseable = "";

  public String getPollFreeze() {
    return pollFreeze;
  }

  public void setPollFreeze(String pollFreeze) {
    this.pollFreeze = pollFreeze;
  }

  /**
   * ChatVideoResponse sets this with an optString call that has no fallback, which org.json still
   * resolves to "" when the key is missing.
   */
  private String pollFreeze = "";

  public String getGender() {
    return gender;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  private String gender = "";

  public String getLongitude() {
    return longitude;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  private String longitude = "";

  public String getLatitude() {
    return latitude;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  private String latitude = "";

  public String getSignature() {
    return signature;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  private String signature = "";
  
  public String getGroupInfo() {
    return groupInfo;
  }

 private String groupInfo = "";
 
 public String getStoreLoc() {
  return storeLoc;
}

public void setStoreLoc(String storeLoc) {
  this.storeLoc = storeLoc;
}
private String storeLoc = "";

public String getStoreName() {
  return storeName;
}

public void setStoreName(String storeName) {
  this.storeName = storeName;
}
private String storeName = "";

public String getStoreInt() {
  return storeInt;
}

public void setStoreInt(String storeInt) {
  this.storeInt = storeInt;
}
private String storeInt = "";

public String getRelationship() {
  return relationship;
}

public void setRelationship(String relationship) {
  this.relationship = relationship;
}

private String relationship = "";

public String getRegTime() {
  return regTime;
}

public void setRegTime(String regTime) {
  this.regTime = regTime;
}

private String regTime = "";
 
 public String getPersonlImg() {
  return personlImg;
}

public void setPersonlImg(String personlImg) {
  this.personlImg = personlImg;
}
private String personlImg = "";

public String getAge() {
  return age;
}

public void setAge(String age) {
  this.age = age;
}

private String age = "";

public String getTime() {
  return time;
}

public String getBirth() {
	return birth;
}

public void setBirth(String birth) {
	this.birth = birth;
}

private String birth = "";



private String time = "";

private String mesNum = "";

public void setMesNum(String mesNum){
	this.mesNum = mesNum;
}

public String getMesNum(){
	return mesNum;
}



private String groupNum = "";

public void setGroupNum(String groupNum){
	this.groupNum = groupNum;
}

public String getGroupNum(){
	return groupNum;
}
private String groupCounts = "";



private String userImg = "";
public void setUserImg(String userImg){
	this.userImg = userImg;
}

public String getUserImg(){
	return userImg;
}
/**
 * Public yet also behind setUserId and getUserId, so direct writes and setter calls reach the same
 * field.
 */
public String userId = "";


public void setUserId(String userId){
	this.userId = userId;
}

public String getUserId(){
	return userId;
}


/**
 * contImg and contentImg are separate fields that ChatVideoResponse fills from the same contImg
 * key; getMoodImages reads contImg.
 */
private String contImg = "";

public void setContImg(String contImg){
	this.contImg = contImg;
}

public String getContImg(){
	return contImg;
}

private String contText = "";


public void setContText(String contText){
	this.contText = contText;
}

public String getContText(){
	return contText;
}

private String mlongitude = "";
private String mlatitude = "";
private String mtime = "";
private String myGoods = "";
public void setMyGoods(String myGoods){
	this.myGoods = myGoods;
}

public String getMyGoods(){
	return myGoods;
}

private String emoState = "";

public void setEmoState(String emoState){
	this.emoState = emoState;
}

public String getEmoState(){
	return emoState;
}


private String shape = "";
public void setShape(String shape){
	this.shape = shape;
}

public String getShape(){
	return shape;
}

private String height = "";
public void setHeight(String height){
	this.height = height;
}

public String getHeight(){
	return height;
}


private String city = "";

public void setCity(String city){
	this.city = city;
}

public String getCity(){
	return city;
}


private String character = "";

public void setCharacter(String character){
	this.character = character;
}

public String getCharacter(){
	return character;
}

private String isMember = "";
public void setIsMember(String isMember){
	this.isMember = isMember;
}

public String getIsMember(){
	return isMember;
}

private String nick = "";

public void setNick(String nick){
	this.nick = nick;
}

public String getNick(){
	return nick;
}

private String lastLoginTime = "";
public void setLastLoginTime(String lastLoginTime){
	this.lastLoginTime = lastLoginTime;
}

public String getLastLoginTime(){
	return lastLoginTime;
}

private String meId = "";
public void setMeId(String meId){
	this.meId = meId;
}

public String getMeId(){
	return meId;
}

private String contentImg = "";



public void setContentImg(String contentImg){
	this.contentImg = contentImg;
}

public String getContentImg(){
	return contentImg;
}

/**
 * Written only through setContentText; it has no getter, so toString is its only reader.
 */
private String contentText = "";



private String affState = "";

public void setContentText(String contentText){
	this.contentText = contentText;
}
public String getAffState(){
	return affState;
}

public void setAffState(String affState){
	this.affState = affState;
}

private String bodyType = "";

public String getBodyType(){
	return bodyType;
}

public void setBodyType(String bodyType){
	this.bodyType = bodyType;
}

/**
 * praise is also exposed by getPraiseCount, and theme by getDatingTheme.
 */
private String praise = "";
private String theme = "";

private String pollean = "";


public String getPollean(){
  return pollean;
}

private String userLevel = "";

public String getUserLevel(){
  return userLevel;
}

public void setUserLevel(String userLevel){
  this.userLevel = userLevel;
}


public void setPollean(String pollean){
  this.pollean = pollean;
}

public String getTheme(){
  return theme;
}

public String getPraise(){
  return praise;
}


public void setTheme(String theme){
  this.theme = theme;
}


public void setPraise(String praise){
  this.praise = praise;
}

/**
 * Also returned by getDatingContent.
 */
private String helpInfo = "";

public String getHelpInfo(){
  return helpInfo;
}

private String background = "";

public String getBackground(){
	return background;
}

public void setBackground(String background){
	this.background = background;
}


public void setHelpInfo(String helpInfo){
  this.helpInfo = helpInfo;
}

//是否关注
private String isFriend = "";

public String getIsFriend(){
	return isFriend;
}
public void setIsFriend(String isFriend){
	this.isFriend = isFriend;
}



/**
 * Also returned by getFanFlag.
 */
private String isFuns = "";

public String getIsFuns(){
  return isFuns;
}

public void setIsFuns(String isFuns){
  this.isFuns = isFuns;
}


	private String isPraised = "";
	

public String getIsPraised(){
	return isPraised;
}

public void setIsPraised(String isPraised){
	this.isPraised = isPraised;
}

/**
 * Experience values are stored as unparsed strings, like every other field here.
 */
private String curExp = "";
private String nextExp = "";

public String getCurExp() {
	return curExp;
}

public void setCurExp(String curExp) {
	this.curExp = curExp;
}

public String getNextExp() {
	return nextExp;
}

public void setNextExp(String nextExp) {
	this.nextExp = nextExp;
}


  /**
   * Lists the private profile fields plus userId under the label PerInfoList. The other public
   * fields, including the reward, contact and video fields, are left out.
   */
  @Override
  public String toString() {
    return "PerInfoList [userName=" + userName + ", qrCode=" + qrCode + ", pollUseable=" + pollUseable + ", pollFreeze=" + pollFreeze + ", gender=" + gender + ", longitude=" + longitude + ", latitude=" + latitude + ", signature=" + signature + ", groupInfo=" + groupInfo + ", storeLoc=" + storeLoc + ", storeName=" + storeName + ", storeInt=" + storeInt + ", relationship=" + relationship + ", regTime=" + regTime + ", personlImg=" + personlImg + ", age=" + age + ", time=" + time + ", mesNum=" + mesNum + ", groupNum=" + groupNum + ", groupCounts=" + groupCounts + ", userImg=" + userImg + ", userId=" + userId + ", contImg=" + contImg + ", contText=" + contText + ", mlongitude=" + mlongitude + ", mlatitude=" + mlatitude + ", mtime=" + mtime + ", myGoods=" + myGoods + ", emoState=" + emoState + ", shape=" + shape + ", height=" + height + ", city=" + city + ", character=" + character + ", isMember=" + isMember + ", nick=" + nick + ", lastLoginTime=" + lastLoginTime + ", meId=" + meId + ", birth=" + birth + ", contentImg=" + contentImg + ", contentText=" + contentText + ", affState=" + affState + ", bodyType=" + bodyType + ", praise=" + praise + ", theme=" + theme + ", pollean=" + pollean + ", userLevel=" + userLevel + ", helpInfo=" + helpInfo + ", background=" + background + ", isFriend=" + isFriend + ", isFuns=" + isFuns  + ", isPraised=" + isPraised + ", curExp=" + curExp + ", nextExp=" + nextExp+"]";
  }

  // Names the profile screens read, each onto the field the parsers fill.
  public String getNickName() { return nick; }
  /**
   * getPerImg and getAlbumImages both return personlImg, so they always agree.
   */
  public String getPerImg() { return personlImg; }
  public String getAlbumImages() { return personlImg; }
  /**
   * Reads userImg, which is a separate field from the personlImg returned by the two getters
   * above.
   */
  public String getAvatar() { return userImg; }
  public String getFriendFlag() { return isFriend; }
  public String getFanFlag() { return isFuns; }
  public String getPraisedFlag() { return isPraised; }
  public String getIdNumber() { return meId; }
  public String getPraiseCount() { return praise; }
  public String getStatus() { return affState; }
  public String getSign() { return signature; }
  public String getDatingTheme() { return theme; }
  public String getDatingContent() { return helpInfo; }
  public String getNeed() { return extraInfo; }
  public String getMoodImages() { return contImg; }
  public String getMoodText() { return contText; }

}
