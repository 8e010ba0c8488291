/*
 * Holds one content report as public fields, most with a getter and a setter: a target, a numeric
 * report type, reason, extra text, time, status, room and a list of private-letter records. The
 * nested ReportType enum pairs each code from 1 to 9 with a label from string resources.
 * reportType is stored as a plain int, so turning it into a label means finding the constant whose
 * code matches. reportTime and privateLetters have no setter here, so callers assign those public
 * fields directly.
 */
package com.galmeto.kkcommon.struct;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CommitReportV2 implements Serializable {

	/**
	 * Each label is fetched through ResourceUtil.getStringById once, when the enum class is
	 * initialized, and kept as a fixed string afterward.
	 */
	public enum ReportType {
		RED(1,ResourceUtil.getStringById(R.string.report_type_red)),
		YELLOW(2,ResourceUtil.getStringById(R.string.report_type_yellow)),
		GREEN(3,ResourceUtil.getStringById(R.string.report_type_green)),
		OTHER(4,ResourceUtil.getStringById(R.string.report_type_other)),
		MINOR(5,ResourceUtil.getStringById(R.string.report_type_minor)),
		AD(6,ResourceUtil.getStringById(R.string.report_type_ad)),
		BLOOD(7,ResourceUtil.getStringById(R.string.report_type_blood)),
		NET(8,ResourceUtil.getStringById(R.string.report_type_net)),
		LOW(9,ResourceUtil.getStringById(R.string.report_type_low));

		public int code;
		public String label;

		ReportType(int code, String label) {
			this.code = code;
			this.label = label;
		}
	}

	public long targetId;
	public String targetName;
	/**
	 * Takes the same values as ReportType.code.
	 */
	public int reportType;// 红色内容 1，黄色内容 2，绿色内容 3，其它 4，未成年人保护举报 5，讨厌广告/SPAM 6，暴力血腥 7，不当网络交友 8，庸俗低俗 9
	public long reportTime;// 时间戳
	public String extraInfo;// 补充信息
	public int status;// 0待处理，1已处理
	public String reportReason; //举报原因
	public long roomId;// 举报信息对应的roomId (直播间为当前直播间id，私信为对方id）
	public ArrayList<CommitReportPrivateLetter> privateLetters; //举报的私信记录

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getReportReason() {
		return reportReason;
	}

	public void setReportReason(String reportReason) {
		this.reportReason = reportReason;
	}

	public long getRoomId() {
		return roomId;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public long getTargetId() {
		return targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public long getReportTime() {
		return reportTime;
	}

	public int getReportType() {
		return reportType;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
