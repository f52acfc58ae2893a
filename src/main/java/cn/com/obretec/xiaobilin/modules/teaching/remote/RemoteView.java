/*
 * Custom view that shows a remote desktop and forwards touch and key input to it through the
 * shared IRemoteDeskManager. startConnectRemoteDest stops any earlier session, then starts a
 * communication thread that connects, reads the screen resolution and consumes server messages,
 * posting a redraw whenever a picture arrives; onDraw scales the manager's bitmap into the view.
 * Input callbacks post Message objects to an EventHandler on a separate looper thread, which
 * scales view coordinates to remote coordinates and calls the manager's key, mouse, fling and zoom
 * methods. The manager, threads, handler and running flag are static and so shared by every
 * instance, and lock serializes stopping them.
 */
package cn.com.obretec.xiaobilin.modules.teaching.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.com.obretec.xiaobilin.modules.teaching.remote.interfaces.IRemoteDeskManager;
import cn.com.obretec.xiaobilin.modules.teaching.remote.listener.IRemoteListener;
import cn.com.obretec.xiaobilin.modules.teaching.remote.manager.RemoteDeskManager;
import cn.com.obretec.xiaobilin.modules.teaching.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RemoteView extends View {
	/**
	 * Static and shared by all instances; assigned in startConnectRemoteDest, so drawing, input
	 * and the communication thread rely on a session having been started first.
	 */
	private static IRemoteDeskManager remoteDeskManager;
	private static CommunicationThread communicationThread;
	/**
	 * Created on the mouse event thread once its looper is prepared; null before that and after
	 * teardown, and input callbacks drop their events while it is null.
	 */
	private static EventHandler eventHandler;
	private static Thread mouseEventThread;
	private static final String TAG = "RemoteView";
	/**
	 * 远程服务器的IP地址
	 */
	private String host;

	/**
	 * 远程服务器端口
	 */
	private int port;

	/**
	 * 远程服务器的RFB协议密码
	 */
	private String password;

	/**
	 * Message what codes dispatched by EventHandler.handleMessage.
	 */
	private final static int MSG_KEY_DOWN = 0;
	private final static int MSG_KEY_UP = 1;
	private final static int MSG_MOVE = 3;
	private final static int MSG_FLING = 4;
	private final static int MSG_ZOOM = 5;
	private final static int MSG_MID_MOVE = 6;
	// 定义边长、宽度，单位都是像素
	private int remoteWidth, remoteHeight;
	/**
	 * fps holds the frame count of the last full second and sets how fast the tap indicator
	 * shrinks.
	 */
	private int fps, frameCount;
	private long lastFpsTime;

	/**
	 * Starting radius of the circle drawn where the last single tap was lifted; indicatorRadius is
	 * -1 until the first tap.
	 */
	private static final int INDICATOR_RADIUS = 20;
	private static final Paint circlePaint = new Paint();
	private float indicatorRadius = -1;
	static {
		circlePaint.setColor(Color.GRAY);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(3);
		circlePaint.setAntiAlias(true);
	};

	/**
	 * Whether a session's threads have been started; static like the threads, and changed together
	 * with them under lock during teardown.
	 */
	private static Boolean isRunning = false;
	private final static byte[] lock = new byte[0];

	private Rect viewRect;
	private int lastTouchX, lastTouchY;
	private int primaryPointerId;

	private final Context context;
	private IRemoteListener listener;
	/**
	 * connectNotified makes connectStatusChange(true) fire once per connection; drawnFrames counts
	 * bitmaps drawn while connected, and both are reset whenever the communication thread
	 * reconnects.
	 */
	private boolean connectNotified = false;
	private long drawnFrames = 0;
	/** 追踪是否曾经连接过，区分初始连接 vs 断线重连 */
	private boolean wasConnected = false;
	/** 连续断开检测计数 */
	private int disconnectCount = 0;

	/** 触摸事件类 */
	private class TouchPoint {
		int x;
		int y;
		int pointerId;
	}

	/**
	 * Set from a multi-pointer down until the lift is evaluated; while set, single-pointer mouse
	 * handling is bypassed.
	 */
	private boolean multiTouchActive = false;
	/** 缩放，移动，滑动 手势 中 接壤的处理 */
	private final List<TouchPoint> downPoints = new ArrayList<TouchPoint>();
	/**
	 * Lift-time positions of the pointers recorded in downPoints; comparing the two lists decides
	 * between a fling and a zoom.
	 */
	private final List<TouchPoint> movedPoints = new ArrayList<TouchPoint>();
	/**
	 * Largest distance between any two pointers at the start of the multi-touch gesture.
	 */
	private int initialPointerSpan = 0;

	public RemoteView(Context context) {
		super(context);
		this.context = context;
	}

	public RemoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 设置远程桌面的响应回调
	 */
	public void setRemoteListener(IRemoteListener listener) {
		this.listener = listener;
	}

	private class MouseEventData {
		byte buttonMask;
		int x;
		int y;
		int zoomDirection;
	}

	/**
	 * Runs a Looper so input events are sent to the remote side one at a time, off the UI thread;
	 * eventHandler is published from here.
	 */
	private class MouseEventThread extends Thread {
		@Override
		public void run() {
			setName("VNC sendMouseEventThread");
			Looper.prepare();
			eventHandler = new EventHandler(RemoteView.this);
			Looper.loop();
		}
	}

	/**
	 * Holds the view through a WeakReference so the static handler does not keep a discarded view
	 * alive.
	 */
	private static class EventHandler extends Handler {
		private final WeakReference<RemoteView> viewRef;

		EventHandler(RemoteView remoteView) {
			this.viewRef = new WeakReference<RemoteView>( remoteView );
		}

		@Override
		public void handleMessage(Message msg) {
			MouseEventData adata = null;
			RemoteView remoteView = viewRef.get();
			// Drops the event when the view is gone, the remote size or view rect is not yet
			// known, or the manager reports no connection; the scaling below needs both sizes.
			if (remoteView == null
					|| remoteView.remoteWidth == 0
					|| remoteView.remoteHeight == 0
					|| remoteView.viewRect == null
					|| !remoteDeskManager.isConnect()) {
				return;
			}
			boolean isSendSuccess = false;
			try {
				switch (msg.what) {
				case MSG_KEY_DOWN:
					int key = (Integer) msg.obj;
					remoteDeskManager.sendKeyDown(key);
					Logger.i(TAG, "send DOWN = " + key, true);
					break;
				case MSG_KEY_UP:
					int key2 = (Integer) msg.obj;
					remoteDeskManager.sendKeyUp(key2);
					Logger.i(TAG, "send UP = " + key2, true);
					break;
				case MSG_MOVE:
					adata = (MouseEventData) msg.obj;
					if (adata != null) {
						// Scales view pixels to remote pixels proportionally, multiplying before
						// dividing to keep integer precision; e.g. a 1920-wide remote in a
						// 960-wide view maps x = 300 to 300 * 1920 / 960 = 600.
						int remoteX = adata.x * remoteView.remoteWidth
								/ remoteView.viewRect.width();
						int remoteY = adata.y * remoteView.remoteHeight
								/ remoteView.viewRect.height();
						remoteDeskManager.sendMouseEvent(adata.buttonMask,
								remoteX, remoteY);
						Logger.i(TAG, "send MOVE , adata.buttonMask = "
								+ adata.buttonMask + " remoteX=" + remoteX
								+ " remoteY=" + remoteY, true);
					}
					break;
				case MSG_FLING:
					int direct = (Integer) msg.obj;
					// The success flag of the fling send is only logged.
					isSendSuccess = remoteDeskManager.sendFlingEvent(direct);
					if (direct > 0)
						Logger.i(TAG, "send FLING = { 17, 0, 0, 0 }", true);
					else
						Logger.i(TAG, "send FLING = { 17, 1, 0, 0 }", true);
					Logger.i(TAG, "send MSG_FLING = "
							+ isSendSuccess, true);
					break;
				case MSG_ZOOM:
					adata = (MouseEventData) msg.obj;
					// Same proportional scaling as MSG_MOVE; zoomDirection carries the span
					// difference from onTouchEvent, positive when the fingers ended closer
					// together.
					int remoteX = adata.x * remoteView.remoteWidth
							/ remoteView.viewRect.width();
					int remoteY = adata.y * remoteView.remoteHeight
							/ remoteView.viewRect.height();
					remoteDeskManager.sendZoomEven(adata.zoomDirection,
							remoteX, remoteY);
					if (adata.zoomDirection > 0)
						Logger.i(TAG,"send ZOOM , 16, 1, 0, 0  , "
								+ "adata.direct = " + adata.zoomDirection
								+ " adata.x=" + adata.x + " adata.y=" + adata.y, true);
					else
						Logger.i(TAG,"send ZOOM , 16, 0, 0, 0  , "
							+ "adata.direct = " + adata.zoomDirection
							+ " adata.x=" + adata.x + " adata.y=" + adata.y, true);
					break;
				case MSG_MID_MOVE:
					adata = (MouseEventData) msg.obj;
					if (adata != null) {
						// Same scaling as MSG_MOVE, with the button mask chosen by the fling
						// gesture in onTouchEvent.
						int mouseDownMidX = adata.x * remoteView.remoteWidth
								/ remoteView.viewRect.width();
						int mouseDownMidY = adata.y * remoteView.remoteHeight
								/ remoteView.viewRect.height();
						remoteDeskManager.sendMouseEvent(adata.buttonMask,
								mouseDownMidX, mouseDownMidY);
						Logger.i(TAG, "send mid MOVE , adata.buttonMask = "
								+ adata.buttonMask + " remoteX=" + mouseDownMidX
								+ " remoteY=" + mouseDownMidY, true);
					}
					break;
				default:
					Logger.i(TAG, "send default = "
							+ false, true);
				}
			} catch (Exception e) {
				Logger.i(TAG,"send message fail="+e.getMessage());
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until the communication thread has set a remote resolution.
		if (canvas != null && remoteWidth > 0 && remoteHeight > 0) {
			drawFrame(canvas);
		}
	}

	// 扫描码加偏移后发送给远程端
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (eventHandler != null) {
			// Sends the hardware scan code plus a fixed offset rather than the Android key code;
			// the event still goes on to the default handling.
			Integer key = event.getScanCode() + 65324;
			Message msg = new Message();
			msg.what = MSG_KEY_DOWN;
			msg.obj = key;
			eventHandler.sendMessage(msg);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (eventHandler != null) {
			Integer key = event.getScanCode() + 65324;
			Message msg = new Message();
			msg.what = MSG_KEY_UP;
			msg.obj = key;
			eventHandler.sendMessage(msg);
		}
		return super.onKeyUp(keyCode, event);
	}

	private void drawFrame(Canvas canvas) {

		// viewRect is reset to the current view size every frame so layout changes take effect;
		// onTouchEvent ignores touches until the first frame creates it.
		if (viewRect == null) {
			viewRect = new Rect(0, 0, getWidth(), getHeight());
		}
		viewRect.set(0, 0, getWidth(), getHeight());
		System.currentTimeMillis();
		// Reads and draws the bitmap while holding the manager's monitor, skipping a missing or
		// recycled bitmap; frames count toward the connect notification only while the manager is
		// connected.
		synchronized (remoteDeskManager) {
			Bitmap bitmap = remoteDeskManager.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				canvas.drawBitmap(bitmap, null, viewRect, null);
				// 只有真正连接上的情况下，才累加 frame count
				if (remoteDeskManager.isConnect()) {
					drawnFrames++;
				}
			}

		}

		if (indicatorRadius > 0) {
			// Shrinks the circle by 40 / (fps + 1) per frame in integer division; e.g. at fps 9
			// the step is 4, so the radius goes 16, 12, 8, 4, then 0, which is drawn at radius 2
			// before the circle stops.
			indicatorRadius -= 40 / (fps + 1);
			canvas.drawCircle(
					lastTouchX,
					lastTouchY,
					(indicatorRadius > 1) ? indicatorRadius
							: INDICATOR_RADIUS / 10, circlePaint);
		}

		long nowTime = System.currentTimeMillis();
		// Counts frames for just over a second, then stores the count as fps and restarts; the
		// frame that closes the window is not counted.
		if (nowTime - lastFpsTime > 1000) {
			fps = frameCount;
			lastFpsTime = nowTime;
			frameCount = 0;
		} else {
			frameCount++;
		}

		// Reports the connection only after more than three frames were drawn while connected, so
		// a connect that never shows a picture is not announced.
		if (!connectNotified && drawnFrames > 3) {
			if (listener != null) {
				listener.connectStatusChange(true);
			}
			connectNotified = true;
		}
	}

	private class CommunicationThread extends Thread {

		/**
		 * Cleared by startConnectRemoteDest and disConnectRemoteDesk, together with interrupt(),
		 * to end the loop.
		 */
		public boolean running = true;

		/**
		 * Requests a redraw from this background thread via postInvalidate, and does nothing once
		 * stopping.
		 */
		private void invalidateView() {
			if (running == false) {
				return;
			}
			try {
				RemoteView.this.postInvalidate();
			} catch (Exception e) {
				Logger.i(TAG, "socketThreadAlive error");
			}
		}

		@Override
		public void run() {

			// 先断开已有的连接
			remoteDeskManager.disConnect();

			// Each pass either reconnects and reads the resolution, or consumes one server
			// message; failures retry after a delay.
			while (running) {
				try {
					// 如果没有连接，则建立连接
					if (!remoteDeskManager.isConnect()) {
						// 连接已断开，通知外部
						if (wasConnected) {
							Logger.i(TAG, "从有连接 ---> 没有连接", false);
							// A lost connection is reported only after three consecutive passes
							// find it down, each also attempting a reconnect; any received picture
							// resets the count.
							disconnectCount++;
							// 连续 3 次检测到断开才确认
							if (disconnectCount >= 3) {
								wasConnected = false;
								disconnectCount = 0;
								if (listener != null) {
									listener.connectClose(false);
								}
							}
						}
						// Reset so the connect notification fires again after the next successful
						// connect.
						drawnFrames = 0;
						connectNotified = false;
						// 如果连接失败，则继续连接
						if (!remoteDeskManager.connect(host, port,
								password, "teacher")) {
							// Retries after 200 ms if a picture was received before, or after 1 s
							// for a first connection; connectOverTime is reported after every
							// failed attempt.
							if (running) {
								Logger.i(TAG, "screen remote 建立连接失败", true);
								// 断线重连时快速重试（200ms），初始连接慢速重试（1s）
								if (wasConnected) {
									Thread.sleep(200);
								} else {
									Thread.sleep(1000);
								}
							}
							if (listener != null) {
								listener.connectOverTime();
							}
							continue;
						}
						Logger.i(TAG, "connect is success, host ="+host+", port ="+port, true);

						// 获取屏幕分辨率
						int[] screenResolution = remoteDeskManager.getScreenResolution();
						// Without a resolution the connection is dropped and retried after 1 s,
						// since drawing and coordinate scaling depend on it.
						if (screenResolution == null) {
							// 如果获取屏幕分辨率失败，那么继续重连
							remoteDeskManager.disConnect();
							if (running) {
								Thread.sleep(1000);
							}
							continue;
						}

						// 保存屏幕分辨率
						remoteWidth = screenResolution[0];
						remoteHeight = screenResolution[1];
						Logger.i(TAG, "screen resolution is width =  " + remoteWidth + ", height =  "
								+ remoteHeight);
						if (listener != null) {
							listener.onResolutionChange(remoteWidth,
									remoteHeight);
						}
					}

					// A picture marks the session as connected, resets the disconnect count and
					// triggers a redraw; a PC close is reported to the listener; anything else is
					// only logged.
					long msgType = remoteDeskManager.consumeMessage();
					Logger.i(TAG, "cosumeMessage msg type="+msgType);
					if (msgType == RemoteDeskManager.RESULT_GET_PICTURE) {
						// 标记已连接，并重置断开计数
						wasConnected = true;
						disconnectCount = 0;
						invalidateView();
					} else if (msgType == RemoteDeskManager.RESULT_PC_CLOSE_CONNECT) {
						// connectClose(false) marks a close from the remote side, unlike the true
						// passed when this app disconnects; the loop then goes on to its next
						// pass.
						if (listener != null) {
							listener.connectClose(false);
						}
						continue;
					} else {
						Logger.i(TAG, "can't refreshScreen, recv error message ", true);
					}

				} catch (Throwable th) {
					// Any error, including an interrupt during a retry sleep, drops the connection
					// and waits 1 s before retrying; once running is false the loop ends instead.
					th.printStackTrace();
					Logger.i(TAG, "CommunicationThread Throwable + " + th.getLocalizedMessage());
					// 如果断开连接，则重新开始连接
					if (running) {
						remoteDeskManager.disConnect();
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							Logger.i(TAG, "CommunicationThread Throwable 2 + " + th.getLocalizedMessage());
						}
					}
				}
			}
			// After the loop the connection is closed and the manager's bitmap released.
			remoteDeskManager.disConnect();
			remoteDeskManager.releaseBitmap();
		}
	}

	/**
	 * Largest pairwise distance among the points, truncated to int; e.g. (0,0) and (30,40) give
	 * 50, and fewer than two points give 0.
	 */
	private int maxDistance(List<TouchPoint> points) {
		int largest = 0;
		int distance = 0;
		for (int i = 0; i < points.size(); i++) {
			for (int j = i + 1; j < points.size(); j++) {
				distance = (int) Math.hypot(
						(points.get(i).x - points.get(j).x),
						(points.get(i).y - points.get(j).y));
				if (distance > largest)
					largest = distance;
			}
		}
		return largest;
	}

	/**
	 * Single-pointer touches become mouse move and click events; a gesture starting with two or
	 * more pointers is recorded and, when a pointer lifts, judged as a vertical fling or a pinch
	 * zoom. Every path returns true, consuming the event.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		final int viewX = (int) event.getX();
		final int viewY = (int) event.getY();
		// Touches are ignored until the input handler and the first drawn frame exist, and when
		// outside the view bounds.
		if (eventHandler == null || viewRect == null
				|| !viewRect.contains(viewX, viewY)) {
			return true;
		}
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// During a multi-touch gesture only lift events matter; moves are ignored, so only start
		// and end positions are compared.
		if (multiTouchActive) {
			if (action != MotionEvent.ACTION_UP
					&& action != MotionEvent.ACTION_POINTER_UP) {
				return true;
			}
			// Records lift-time positions only for pointers present at the start of the gesture.
			int minTouchCount = event.getPointerCount();
			for (int i = 0; i < minTouchCount; i++) {
				for (TouchPoint down : downPoints) {
					if (down.pointerId != event.getPointerId(i))
						continue;
					TouchPoint point = new TouchPoint();
					point.x = (int) event.getX(i);
					point.y = (int) event.getY(i);
					point.pointerId = event.getPointerId(i);
					movedPoints.add(point);
					break;
				}
			}

			// Decides once every starting pointer has a lift position, which on the first pointer
			// lift is normal because the lifting pointer is still counted.
			if (downPoints.size() == movedPoints.size()) {
				boolean fling = true;
				int distance = 0;
				// A fling needs every pointer to move at least 50 pixels vertically, all in the
				// same direction; distance keeps the last pointer's move, e.g. +80 and +120 give a
				// fling with distance 120, while +80 and -90 do not.
				for (int i = 0; i < downPoints.size() && fling; i++) {
					int movedY = 0;
					for (TouchPoint moved : movedPoints) {
						if (moved.pointerId != downPoints.get(i).pointerId) {
							continue;
						}
						movedY = moved.y - downPoints.get(i).y;
						Logger.i(TAG, "distance = " + distance
								+ " temp = " + movedY, true);
						if (Math.abs(movedY) < 50 || (distance * movedY) < 0) {
							fling = false;
						}
						distance = movedY;
						break;
					}
				}
				if (fling) {
					Logger.i(TAG, "send Fling Message", true);
					MouseEventData eventData = new MouseEventData();
					Message message = new Message();
					message.what = MSG_MID_MOVE;
					// A positive distance sends button mask 8, otherwise 16, at the current touch
					// point, followed by a mask-0 event at the same point.
					if (distance > 0) {
						eventData.buttonMask = 8;
					} else {
						eventData.buttonMask = 16;
					}
					eventData.x = viewX;
					eventData.y = viewY;
					message.obj = eventData;
					eventHandler.sendMessage(message);

					eventData = new MouseEventData();
					message = new Message();
					message.what = MSG_MOVE;
					eventData.buttonMask = 0;
					eventData.x = viewX;
					eventData.y = viewY;
					message.obj = eventData;
					eventHandler.sendMessage(message);

				} else {
					// Otherwise a pinch: if the largest span changed by more than 50 pixels, a
					// zoom is sent at the average starting position with zoomDirection = initial
					// span minus final span, e.g. 300 to 200 gives +100 and 200 to 300 gives -100.
					int span = maxDistance(movedPoints);
					int spanDiff = initialPointerSpan - span;
					if (Math.abs(spanDiff) > 50) {
						Logger.i(TAG, "send zoom Message", true);
						Message message = new Message();
						MouseEventData eventData = new MouseEventData();
						message.what = MSG_ZOOM;
						eventData.zoomDirection = spanDiff;
						for (TouchPoint down : downPoints) {
							eventData.x = eventData.x + down.x;
							eventData.y = eventData.y + down.y;
						}
						eventData.x = eventData.x / downPoints.size();
						eventData.y = eventData.y / downPoints.size();
						message.obj = eventData;
						eventHandler.sendMessage(message);
					}
				}
				// The gesture is finished either way, so its state is cleared for the next touch.
				multiTouchActive = false;
				downPoints.clear();
				movedPoints.clear();
				initialPointerSpan = 0;
			} else if (movedPoints.size() > downPoints.size()) {// arm, when
																// touch two
																// fingers, then
																// lift up two
																// fingers. this
																// case occur
				multiTouchActive = false;
				downPoints.clear();
				movedPoints.clear();
				initialPointerSpan = 0;
			}

			return true;
		} else {
			if (action == MotionEvent.ACTION_DOWN
					|| action == MotionEvent.ACTION_POINTER_DOWN) {
				// A down with several pointers starts a multi-touch gesture; if a single pointer
				// was tracked, a mask-0 event is sent first to close its drag.
				if (event.getPointerCount() > 1) {
					for (int i = 0; i < event.getPointerCount(); i++) {
						TouchPoint point = new TouchPoint();
						point.x = (int) event.getX(i);
						point.y = (int) event.getY(i);
						point.pointerId = event.getPointerId(i);
						downPoints.add(point);
					}
					initialPointerSpan = maxDistance(downPoints);
					multiTouchActive = true;
					if (primaryPointerId != -1) {
						MouseEventData release = new MouseEventData();
						Message msgRelease = new Message();
						msgRelease.what = MSG_MOVE;
						release.buttonMask = 0;
						release.x = viewX;
						release.y = viewY;
						msgRelease.obj = release;
						eventHandler.sendMessage(msgRelease);
					}
					primaryPointerId = -1;
				} else {
					// A single-pointer down makes that pointer the one whose events become mouse
					// events.
					primaryPointerId = event.getPointerId(0);
				}
			}

			// Only the tracked pointer drives mouse events; after a multi-touch start
			// primaryPointerId is -1, so later events are ignored until a new single down.
			if (event.getPointerId(0) != primaryPointerId) {
				return true;
			}
			// Switches on the full action value, so pointer-indexed actions match no case and send
			// nothing.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// Each move sends a MSG_MOVE with button mask 1 at the current point.
				MouseEventData push = new MouseEventData();
				Message msgMove = new Message();
				msgMove.what = MSG_MOVE;
				push.buttonMask = 1;
				push.x = viewX;
				push.y = viewY;
				msgMove.obj = push;
				eventHandler.sendMessage(msgMove);
				break;
			case MotionEvent.ACTION_UP:
				// A lift sends a mask-1 event then a mask-0 event at the lift point and starts the
				// tap indicator circle there.
				MouseEventData push1 = new MouseEventData();
				Message msgMove1 = new Message();
				msgMove1.what = MSG_MOVE;
				push1.buttonMask = 1;
				push1.x = viewX;
				push1.y = viewY;
				msgMove1.obj = push1;
				eventHandler.sendMessage(msgMove1);

				MouseEventData push2 = new MouseEventData();
				Message msgMove2 = new Message();
				msgMove2.what = MSG_MOVE;
				push2.buttonMask = 0;
				push2.x = viewX;
				push2.y = viewY;
				msgMove2.obj = push2;
				eventHandler.sendMessage(msgMove2);

				primaryPointerId = -1;
				lastTouchX = viewX;
				lastTouchY = viewY;
				indicatorRadius = INDICATOR_RADIUS;
				break;
			}
		}

		return true;
	}

	/**
	 * 开始连接远程桌面
	 */
	public void startConnectRemoteDest(String host, int port, String password) {
		// Stored before the communication thread starts, which reads them on every connect
		// attempt.
		this.host = host;
		this.port = port;
		this.password = password;
		remoteDeskManager = RemoteDeskConnectFactory.getIRemoteDeskManager();
		// An existing session is stopped under lock first: the loop is told to stop, interrupted
		// and waited on for up to 10 s, and the input looper is quit.
		if (isRunning) {
			synchronized (lock) {
				try {
					if (communicationThread != null) {
						communicationThread.running = false;
						communicationThread.interrupt();
						communicationThread.join(10000);
					}
					if (eventHandler != null) {
						eventHandler.getLooper().quit();
					}
					eventHandler = null;
					communicationThread = null;
					mouseEventThread = null;
				} catch (InterruptedException e) {
					Logger.i(TAG, e.getLocalizedMessage());
				}
			}
			isRunning = false;
		}

		// 开始通信线程
		communicationThread = new CommunicationThread();
		communicationThread.setDaemon(true);
		communicationThread.setName("Remote dest thread " + host);
		communicationThread.start();

		// 开始键盘鼠标输入线程
		mouseEventThread = new MouseEventThread();
		mouseEventThread.setDaemon(true);
		mouseEventThread.start();

		isRunning = true;
	}

	/**
	 * 断开连接远程桌面
	 */
	public void disConnectRemoteDesk() {
		// With no session running, the listener is still told the close happened.
		if (!isRunning) {
			if (listener != null) {
				listener.connectClose(true);
			}
			return;
		}

		// Teardown runs on its own thread because the join can block for up to 10 s; the lock and
		// the second isRunning check keep two calls from stopping the same threads twice.
		// connectClose(true) always fires, even on error, unless a newer session has replaced
		// the one this call was made for.
		final CommunicationThread target = communicationThread;
		new Thread() {
			public void run() {
				synchronized (lock) {
					if (communicationThread != target) {
						return;
					}
					try {
						if (!isRunning) {
							return;
						}
						Logger.i(TAG, "disConnetRemoteDesk thread run", true);
						communicationThread.running = false;
						communicationThread.interrupt();
						communicationThread.join(10000);
						// An exception anywhere in this teardown is caught and logged.
						eventHandler.getLooper().quit();
						eventHandler = null;
						communicationThread = null;
						// 关闭键盘鼠标输入线程
						mouseEventThread = null;
					} catch (Exception e) {
						Logger.i(TAG,"force end remote" + e.getMessage());
					} finally {
						if (listener != null) {
							listener.connectClose(true);
						}
						// Clearing isRunning last, inside lock, lets the next
						// startConnectRemoteDest skip its stop step.
						isRunning = false;
					}

				}
			}
		}.start();
	}

}
