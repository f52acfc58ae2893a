package com.zalbera.imsdk.common.config;

/**
 * 缓存KEY的SDK常量
 * @类名称 CacheConstant
 */
public class CacheConstant {

	/**
	 * user id, name 列表
	 */
	public final static String USERS = "im_users";
	/**
	 * 好友id 列表
	 */
	public final static String FRIEND_ID_LIST = "im_friend_id_list"; // SET
	/**最近用户消息*/
	public final static String LAST_MESSAGES = "im_last_message";
	/**当前最新消息id*/
	public final static String PRE_MSG_ID = "im_pre_msg_id";
	/**商品列表跟id*/
	public final static String GOODS_LIST = "im_goods_list";
	/**商品id*/
	public final static String SHOP_GOODS_ID = "im_shop_goods_id";
	/**
	 * 版本
	 */
	public final static String VERSION = "im_version";
	/**
	 * 属于商品列表
	 */
	public final static String SHOP_ITEM_ID = "im_shop_item_id";

	/**
	 * 商店id
	 */
	public final static String SHOP_ID = "im_shop_id";
}
