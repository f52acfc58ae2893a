/*
 * Serializable base for models that deep-copies itself. It writes this object to an in-memory
 * ObjectOutputStream and reads it back, and clone returns that copy.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.models;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * model类 的基类
 */

public abstract class BaseEntity<T> implements Serializable {
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field reachable from this object must be Serializable. Otherwise writeObject throws
	 * IOException, the trace is printed and null is returned.
	 */
	public T copyEntity() {
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;
		T clonedObj = null;
		try {
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(this);
			ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bin);
			// The cast is unchecked, so a type argument that doesn't match the subclass fails only
			// where the result is used.
			clonedObj = (T) ois.readObject();
		}catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if(bos != null){
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(oos != null){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return clonedObj;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Object.clone throws CloneNotSupportedException unless the runtime class implements
		// Cloneable; otherwise its shallow copy is discarded in favour of copyEntity.
		super.clone();
		return copyEntity();
	}
}
