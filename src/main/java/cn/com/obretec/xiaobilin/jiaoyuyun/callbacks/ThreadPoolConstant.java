package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

/**
 * ThreadPoolConstant 用于配置线程池
 * 
 * @category Constant
 */
public final class ThreadPoolConstant {

	/*------------------------------------核心线程池,队列大小------------------------**/

	/**
	 * 默认工作队列大小
	 */
	public static final Integer DEFAULT_WORK_QUEUE_SIZE = 100;
	/**
	 * 空闲线程空闲时间，单位为毫秒
	 */
	public static final long KEEP_ALIVE_TIME = 5000l;

	/*------------------------------------各线程类型------------------------**/

	/**
	 * 其他下载线程池
	 */
	public static final int TYPE_OTHER_DOWNLOAD = 0;
	/**
	 * 配套下载线程池
	 */
	public static final int TYPE_EPUB_DOWNLOAD = 1;
	/**
	 * ST4下载线程池
	 */
	public static final int TYPE_ST4_DOWNLOAD = 2;
	/**
	 * 附件下载线程池
	 */
	public static final int TYPE_ATTACH_DOWNLOAD = 3;
	/**
	 * 图片下载线程池
	 */
	public static final int TYPE_PIC_DOWNLOAD = 4;

	/**
	 * 推送下载线程池
	 */
	public static final int TYPE_PUSH_DOWNLOAD = 5;

	/**
	 * 升级下载线程池
	 */
	public static final int TYPE_UPDATE_DOWNLOAD = 6;

	/**
	 * 园地下载线程池
	 */
	public static final int TYPE_GARDEN_DOWNLOAD = 7;

	/**
	 * 请求
	 */
	public static final int TYPE_REQUEST = 8;

	/**
	 * 工作线程
	 */
	public static final int TYPE_WORK_THREAD = 10;

	/**
	 * 推送资源线程
	 */
	public static final int TYPE_PUSH_RESOURCE_THREAD = 11;

	/**
	 * 后台运行的一些线程
	 */
	public static final int TYPE_BACK_RUN_THREAD = 12;

	/**
	 * 专题库线程
	 */
	public static final int TYPE_PROJECT_THREAD = 13;

}
