package com.hd.kangaroo.thememarket.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One theme of the market, as the server lists it and the local database keeps it.
 */
@DatabaseTable(tableName = "NDNewTopic")
public class NDNewTopic {
	@DatabaseField(id = true)
	private int topicSno;
	@DatabaseField
	private String topicName;
	/** picture URLs, comma separated */
	@DatabaseField
	private String topicPicList;
	/** the theme's APK URL */
	@DatabaseField
	private String apk;
	@DatabaseField
	private String packageName;
	/** yyyy-MM-dd HH:mm:ss */
	@DatabaseField
	private String updateTime;
	@DatabaseField
	private boolean isNew;
	/** 0 not downloaded, 1 downloading, 2 ready to apply, 3 paused, 4 current theme */
	@DatabaseField
	private int downloadStatus;

	public int getTopicSno() {
		return topicSno;
	}

	public void setTopicSno(int topicSno) {
		this.topicSno = topicSno;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getTopicPicList() {
		return topicPicList;
	}

	public void setTopicPicList(String topicPicList) {
		this.topicPicList = topicPicList;
	}

	/** @return the first of topicPicList, or null when there is none */
	public String getFirstTopicPic() {
		return topicPicList == null ? null : topicPicList.split(",")[0];
	}

	public String getApk() {
		return apk;
	}

	public void setApk(String apk) {
		this.apk = apk;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
}
