/*
 * Empty Serializable base for entity classes, with serialVersionUID fixed at 1.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.models;

import java.io.Serializable;

/**
 * 实体类的基类
 */
public class BaseBean implements Serializable{

	private static final long serialVersionUID = 1L;

}
