/*
 * Loads local image files into ImageViews through a process-wide singleton with an in-memory
 * LruCache. loadImage tags the view with the path and shows a cached bitmap at once; on a miss it
 * queues a decode task and messages a background looper thread. That thread takes one task per
 * message, FIFO or LIFO, hands it to a fixed thread pool and waits on poolSemaphore, which each
 * finished task releases. The task decodes a downsampled bitmap, caches it and posts an
 * ImageResult to uiHandler, which sets the bitmap only if the view's tag still equals the path.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.collection.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 图片加载类
 *
 */
public class ImageLoader {

	/**
	 * 图片缓存的核心对象.
	 */
	private LruCache<String, Bitmap> imageCache;

	/**
	 * 线程池.
	 */
	private ExecutorService threadPool;

	/**
	 * 队列的调度方式.
	 */
	private Type scheduleType = Type.LIFO;

	/**
	 * 任务队列.
	 */
	private LinkedList<Runnable> taskQueue;

	/**
	 * 后台轮询线程.
	 */
	private Thread loopThread;

	private Handler uiHandler;

	/**
	 * 轮询的线程的handler.
	 */
	private Handler poolHandler;

	private static final int MSG_LOAD_IMAGE = 1;

	private volatile Semaphore poolSemaphore;
	private volatile Semaphore readySemaphore = new Semaphore(0);

	private static ImageLoader instance;

	private String currentFolderDir;

	public enum Type {
		FIFO, LIFO
	}

	/**
	 * 单例获ImageLoader实例（调度方式默认为LIFO,默认的线程数量默认为1）.
	 */
	public static ImageLoader getInstance() {

		// The first getInstance call of either form fixes the thread count and schedule; later
		// calls return that instance unchanged, whatever their arguments.
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(1, Type.LIFO);
				}
			}
		}
		return instance;

	}

	/**
	 * 单例获ImageLoader实例.
	 * 
	 * @param currentThreadCount
	 *            当前的线程数量
	 * @param type
	 *            图片加载时的加载方式（LIFO、FIFO）
	 */
	public static ImageLoader getInstance(int currentThreadCount, Type type) {

		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(currentThreadCount, type);
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param currentThreadCount
	 * @param type
	 */
	private ImageLoader(int currentThreadCount, Type type) {
		init(currentThreadCount, type);
	}

	private void init(int currentThreadCount, Type type) {
		// 后台轮询线程
		loopThread = new Thread() {
			public void run() {
				Looper.prepare();
				poolHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {						
						//线程池取出一个任务进行执行
						threadPool.execute(takeTask());
						// Submitting and then taking a permit paces this thread: once all permits
						// are held it blocks until a task releases one, so later requests stay in
						// taskQueue, where FIFO or LIFO order still decides which runs next.
						try {
							poolSemaphore.acquire();// 证明线程池中线程用完了，进行阻塞。
						} catch (InterruptedException e) {
						}
					}
				};
				//释放一个信号量
				readySemaphore.release();
				// poolHandler is assigned before readySemaphore is released, so a caller blocked
				// in addTask then finds a usable handler; loop() keeps this thread dispatching
				// messages.
				Looper.loop();
			}
		};
		loopThread.start();

		// 获取应用程序最大可用内存
		// Capped at int range: a heap above 2 GB would overflow the cast into a negative size.
		int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
		// Capacity is in bytes, matching sizeOf: a 256 MB heap gives 32 MB, and a 1000x800
		// ARGB_4444 bitmap counts 2000 row bytes x 800 = 1,600,000.
		int cacheSize = maxMemory / 8;
		imageCache = new LruCache<String, Bitmap>(cacheSize) {

			protected int sizeOf(String key, Bitmap value) {
				return measureBitmapSize(key, value);
			}

			protected int measureBitmapSize(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}

		};

		// 创建线程池
		threadPool = Executors.newFixedThreadPool(currentThreadCount);
		poolSemaphore = new Semaphore(currentThreadCount);
		taskQueue = new LinkedList<Runnable>();
		// With requests a, b, c queued, LIFO runs c first and FIFO runs a first; a null type falls
		// back to LIFO.
		scheduleType = type == null ? Type.LIFO : type;
	}

	/**
	 * 从任务队列取出一个方法.
	 * 
	 * @return Runnable
	 */
	private synchronized Runnable takeTask() {
		// 如果调度类型是先进先出
		if (scheduleType == Type.FIFO) {
			// FIFO 先进先出
			return taskQueue.removeFirst();
			// 如果调度类型是后进先出
		} else if (scheduleType == Type.LIFO) {
			// LIFO 后进先出
			return taskQueue.removeLast();
		}
		return null;

	}

	/**
	 * 加载图片.
	 * 
	 * @param folderDir
	 *            图片所在目录.
	 * @param path
	 *            图片路径.
	 * @param imageView
	 */
	public void loadImage(final String folderDir, final String path,
			final ImageView imageView) {
		// The tag records which path this view currently wants, so a result for an earlier path,
		// arriving after the view was reused, is ignored by uiHandler.
		imageView.setTag(path);

		if (folderDir != null && currentFolderDir != null&& !folderDir.equals(currentFolderDir)) {
			uiHandler.removeMessages(MSG_LOAD_IMAGE);
		}

		//在UI线程中初始化handler
		if (uiHandler == null) {
			// Handler() binds to the calling thread's Looper, so the first loadImage call must
			// come from the main thread for setImageBitmap to run there.
			uiHandler = new Handler() {
				@SuppressLint("NewApi")
				@Override
				public void handleMessage(Message msg) {
					// 获取加载结果
					ImageResult result = (ImageResult) msg.obj;
					ImageView imageView = result.imageView;
					Bitmap bm = result.bitmap;
					String path = result.path;

					// 路径不为空，并且与设置的路径一致，说明是同一张图片，而不是列表滚动复用的图片
					if (imageView.getTag() != null
							&& imageView.getTag().toString().equals(path)) {
						imageView.setImageBitmap(bm);
					}

				}
			};
			
		}

		// 根据path在缓存中获取bitmap
		Bitmap bm = getBitmapFromCache(path);

		if (bm != null) {
			imageView.setImageBitmap(bm);
		} else {
			addTask(new Runnable() {

				public void run() {
					ImageSize imageSize = getImageViewSize(imageView);
					int reqWidth = imageSize.width;
					int reqHeight = imageSize.height;

					// 获取优化完的bitmap
					Bitmap bm = decodeSampledBitmap(path, reqWidth, reqHeight);

					addBitmapToCache(path, bm);

					refreshBitmap(path, imageView, bm);

					// Gives back a permit so the blocked looper thread can submit another queued
					// task.
					poolSemaphore.release();
				}

				private void refreshBitmap(final String path,
						final ImageView imageView, Bitmap bm) {
					
					//封装一个消息对象
					Message message = Message.obtain();
					ImageResult result = new ImageResult();
					// The bitmap is read back from the cache rather than taken from bm; if
					// decoding failed, the message carries null and a matching view is cleared.
					result.bitmap = getBitmapFromCache(path);
					result.imageView = imageView;
					result.path = path;
					message.obj = result;

					message.what = MSG_LOAD_IMAGE;
					uiHandler.sendMessage(message);

				}

			});
		}

	}

	private class ImageResult {
		ImageView imageView;
		Bitmap bitmap;
		String path;
	}

	/**
	 * 添加一个任务.
	 * 
	 * @param runnable
	 */
	private synchronized void addTask(Runnable runnable) {
		// Waits until the looper thread publishes poolHandler; later calls find it set and skip
		// the wait. Being synchronized with takeTask keeps taskQueue consistent across threads.
		try {
			// 请求一个信号量，这个时候用于停止，等待poolHandler的创建完毕，释放
			if (poolHandler == null)
				readySemaphore.acquire();
		} catch (InterruptedException e) {
		}
		//将任务添加到队列里
		taskQueue.add(runnable);
		 //通知线程池取任务
		poolHandler.sendEmptyMessage(0X110);

	}

	/**
	 * 根据ImageView获获取的该View想要显示的理想像素图片大小.
	 * 
	 * @param imageView
	 * @return 图片大小
	 */
	private ImageSize getImageViewSize(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		DisplayMetrics displayMetrics = imageView.getContext().getResources()
				.getDisplayMetrics();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();

		// WRAP_CONTENT counts as unknown; fallbacks run actual size, declared layout size,
		// ImageView maximum, then screen size. A view not yet laid out with layout width 200 gets
		// 200. Expects the view to have layout params.
		int width = ViewGroup.LayoutParams.WRAP_CONTENT == lp.width ? 0 : imageView.getWidth(); // 获取ImageView的实际宽度

		if (width <= 0)
			width = lp.width;// 获取imageview在layout中声明的宽度

		if (width <= 0)
			width = getFieldIntValue(imageView, "mMaxWidth");// 获取ImageView的最大宽度

		if (width <= 0)
			width = displayMetrics.widthPixels;

		int height = ViewGroup.LayoutParams.WRAP_CONTENT == lp.height ? 0 : imageView.getHeight(); // 获取ImageView的实际高度

		if (height <= 0)
			height = lp.height;// 获取imageview在layout中声明的高度

		if (height <= 0)
			height = getFieldIntValue(imageView, "mMaxHeight");// 获取ImageView的最大高度

		if (height <= 0)
			height = displayMetrics.heightPixels;

		imageSize.width = width;
		imageSize.height = height;

		return imageSize;

	}

	private class ImageSize {
		int width;
		int height;
	}

	/**
	 * 从LruCache中获取一张图片，如果不存在就返回null.
	 * 
	 * @param key
	 * @return 缓存的图片
	 */
	private Bitmap getBitmapFromCache(String key) {
		return imageCache.get(key);
	}

	/**
	 * 往LruCache中添加一张图片.
	 * 
	 * @param path
	 * @param bitmap
	 */
	private void addBitmapToCache(String path, Bitmap bitmap) {
		// An existing entry wins: if two tasks for one path both finish, the first stored bitmap
		// stays; null bitmaps are never put.
		if (getBitmapFromCache(path) == null) {
			if (bitmap != null)
				imageCache.put(path, bitmap);
		}

	}

	/**
	 * 计算inSampleSize，采样系数.
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return 采样系数
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// 源图片的宽度
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;

		// Downsampling happens only when both sides exceed the request: 4000x3000 for 1080x1920
		// gives ratios 4 and 2, so 4, while 3000x1000 stays at 1.
		if (width > reqWidth && height > reqHeight) {
			// 计算出实际宽度和希望显示的宽度的比例
			int widthRatio = Math.round(width * 1.0f / reqWidth);
			int heightRatio = Math.round(height * 1.0f / reqHeight);
			//取比例值最大的作为最后的缩放跨度
			inSampleSize = Math.max(widthRatio, heightRatio);

		}

		return inSampleSize;
	}

	/**
	 * 根据计算的inSampleSize，得到压缩后的bitmap.
	 * 
	 * @param pathName
	 * @param reqWidth
	 * @param reqHeight
	 * 
	 * @return 压缩后的bitmap
	 */
	private Bitmap decodeSampledBitmap(String pathName, int reqWidth,
			int reqHeight) {

		// 获取图片的宽和高，并不把图片加载到内存
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		//如果设置options.inJustDecodeBounds为true返回的将是一个null的bitmap，但是可以得到图片的宽高信息
		options.inJustDecodeBounds = true;
		// Only outWidth and outHeight are filled here; for an unreadable file they are -1, so
		// inSampleSize stays 1 and the second decode returns null.
		BitmapFactory.decodeFile(pathName, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		
		// 使用获得到的InSampleSize再次解析图片
		options.inJustDecodeBounds = false;
		//Bitmap.Config.ARGB_8888 每个像素占四字节,ARGB_4444比ARGB_8888更加节省内存
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		return BitmapFactory.decodeFile(pathName, options);

	}

	/**
	 * 通过反射获取ImageView私有成员变量的值.
	 * 
	 * @param object
	 * @param fieldName
	 * @return 字段值，无效时为0
	 */
	private static int getFieldIntValue(Object object, String fieldName) {
		int value = 0;
		boolean isBounded = false;
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);

			int fieldValue = (Integer) field.get(object);
			// Only values strictly between 0 and Integer.MAX_VALUE count, so an unset or unlimited
			// maximum leaves 0 and the caller falls back to screen size.
			isBounded = fieldValue > 0 && fieldValue < Integer.MAX_VALUE;
			if (isBounded) {
				value = fieldValue;
				Log.e("TAG", value + "");
			}
		} catch (Exception e) {
			// do nothing;
		}

		return value;

	}
}
