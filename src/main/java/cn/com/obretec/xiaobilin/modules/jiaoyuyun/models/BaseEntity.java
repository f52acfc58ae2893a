/*
 * Gives subclasses a deep copy by writing the object to an in-memory byte stream and reading it
 * back.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The subclasses shown pass themselves as T, so the cast in copyEntity yields their own type.
 */
public abstract class BaseEntity<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 实现对象的深克隆
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		super.clone();
		return copyEntity();
	}

	/**
	 * 实现对象的深克隆
	 */
	@SuppressWarnings("unchecked")
	public T copyEntity() {
		ByteArrayOutputStream bos = null;
		ObjectOutputStream os = null;
		try {
			// 序列化
			bos = new ByteArrayOutputStream();
			os = new ObjectOutputStream(bos);
			// Every field reachable from this object must be serializable; otherwise writeObject
			// throws and the method returns null.
			os.writeObject(this);
			// 反序列化
			ByteArrayInputStream bis = new ByteArrayInputStream(
					bos.toByteArray());
			ObjectInputStream is = new ObjectInputStream(bis);
			return (T) is.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
