/*
 * Response that carries only the serverResult inherited from BaseResponse; toString shows just
 * that field.
 */
package com.zalbera.aischool.service.entity;

/**
 * 只带处理结果的接口响应
 */
public class DefaultReseponse extends BaseResponse<DefaultReseponse> {
	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "DefaultReseponse [serverResult=" + serverResult + "]";
	}
}
