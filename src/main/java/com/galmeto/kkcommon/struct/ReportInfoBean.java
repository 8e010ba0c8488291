/*
 * Server report status for one user: monthly valid and invalid report counts, their limits, a
 * status and content; extends BaseBean.
 */
package com.galmeto.kkcommon.struct;

/**
 * 拉取举报信息服务器返回的结构体
 */
public class ReportInfoBean extends BaseBean
{
	public long userId;
	public long reportBlockTime;//**更新时间
	public int badReportInMonth;//***本月总的有效举报次数
	public int maxBadReport;//***限制
	public int invalidReportInMonth;//***本月总的无效举报次数
	public int reportStatus;//***用户状态
	public String content;

    public int maxInvalidReport;
}
