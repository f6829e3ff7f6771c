package com.dranevo.api.sdk;

/**
 * 服务器配置
 */
public class Config {
	/** 服务器基地址，默认本机，可用系统属性 dranevo.server 覆盖 */
	public static String SERVER = System.getProperty("dranevo.server", "http://127.0.0.1:8090/");
	/** 应用类型：0 bbx，2 tianshang */
	public static int APP = 0;
	/** 当前城市 */
	public static String CITY = "";

	private static final Config instance = new Config();

	/** 环境：0 开发，1 测试，2 正式 */
	public int Env = 2;

	public static Config getInstance() {
		return instance;
	}
}
