/*
 * Int codes for the phone-validation screen's "type" extra: registration or password recovery.
 */
package com.zalvivel.youzi.util;

/**
 * 常量
 */
public class ConstantUtil {

	/**
	 * 验证手机号界面的类型，放在Intent的"type"中（int，用getIntExtra读取）
	 */
	public static final int VALIDATE_PHONE_TYPE_REGISTER = 1;// 注册
	public static final int VALIDATE_PHONE_TYPE_FIND_PWD = 2;// 找回密码
}
