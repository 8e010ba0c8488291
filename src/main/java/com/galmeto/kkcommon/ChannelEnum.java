/*
 * Lists distribution channels, each pairing a number, a channel code string and an optional view
 * builder hook. Callers pick out a channel by its code string through matchesCode, because the
 * number is shared by several entries and cannot single one out.
 */
package com.galmeto.kkcommon;

public enum ChannelEnum {

	/**
	 * 默认的渠道
	 */
	NONE(0,"0",null),
	/**
	 * 内部测试
	 */
	CHANNEL_INTERNAL_TEST(1,"109",new ChannelViewBuilder() {
	}),
	/**
	 * 内部自动化测试-1
	 */
	CHANNEL_INTERNAL_AUTOTEST(2,"-1",null),
	/**
	 * 安智 211
	 */
	CHANNEL_ANZHI(3,"211",new ChannelViewBuilder() {
	}),
	
	CHANNEL_LENOVO(4,"239",null),

	CHANNEL_AORATEC(5,"240",null),

	CHANNEL_VIVO(6,"263",null),
	/**
	 * 百度
	 */
	CHANNEL_BAIDU(7,"225",new ChannelViewBuilder() {
	}),
	/**
	 * 安卓网
	 */
	CHANNEL_ANZHUO(8,"202",null),
	/**
	 * 91
	 */
	CHANNEL_91(9,"207",null),
	/**
	 * 小米
	 */
	CHANNEL_XIAOMI_222(10,"222",null),
	/**
	 * 360助手
	 */
	CHANNEL_291_360(11,"291",new ChannelViewBuilder() {
	}),
	/**
	 * 应用宝
	 */
	CHANNEL_YINGYONGBAO_302(12,"302",null),
	/**
	 * 腾讯
	 */
	CHANNEL_TENCENT(13,"209",new ChannelViewBuilder() {
	}),
	/**
	 *  渠道号70515
	 */
	CHANNEL_70515(14,"70515",null),
	/**
	 *  huawei 渠道号221
	 */
	CHANNEL_HUAWEI(15,"221",null),
	/**
	 *  渠道号70452
	 */
	CHANNEL_70452(16,"70452",null),
	/**
	 *  OPPO 渠道号
	 */
	CHANNEL_OPPO_70152(17,"70152",null),
	/**
	 *  VIVO 渠道号70220
	 */
	CHANNEL_VIVO_70220(18,"70220",null),
	/**
	 * 联通网络支付渠道215
	 */
	CHINA_UNICOM_ONLINE(19,"215",null),
	/**
	 * 联通3G渠道268
	 */
	CHINA_UNICOM_3G_YUELIAN(20,"268",null),
	/**
	 * 联通3G渠道282
	 */
	CHINA_UNICOM_3G_HENGYUAN(19,"282",null),

	/**
	 * 联通渠道70026
	 */
	CHINA_UNICOM_70026(19,"70026",null),
	/**
	 * 联通渠道70138
	 */
	CHINA_UNICOM_70138(19,"70138",null),
	/**
	 * 中国移动渠道214
	 */
	CHINA_YIDONG(19,"214",null),
	/**
	 * 中国移动CPA渠道70041
	 */
	CHINA_YIDONG_CPA(19,"70041",null)
	
	;

	public int number;
	/**
	 * No two declared entries share a code, so a given code matches at most one constant.
	 */
	public String code;
	/**
	 * Null for most entries; only five supply an anonymous ChannelViewBuilder, so callers must
	 * check for null before use.
	 */
	public ChannelViewBuilder viewBuilder;

	private ChannelEnum(int number,String code,ChannelViewBuilder viewBuilder)
	{
		this.number = number;
		this.code= code;
		this.viewBuilder=viewBuilder;
	}

	/**
	 * Returns false for a null or unmatched argument, since code is non-null in every declared
	 * entry and String.equals rejects null.
	 */
	public boolean matchesCode(String _code)
	{
		return code.equals(_code);
	}
	
	/**
	 * Empty marker interface: it has no methods, so an instance only signals that a channel has a
	 * builder attached.
	 */
	public static interface ChannelViewBuilder
	{
		
	}
	
}
