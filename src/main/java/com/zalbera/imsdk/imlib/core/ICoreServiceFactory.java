/*
 * Single accessor for the converter between Proto storage models and client models.
 */
package com.zalbera.imsdk.imlib.core;

/**
 * IM 服务内部组件的工厂。
 */
public interface ICoreServiceFactory {
    IProtoModelConverterService getProtoModelConverterService();
}
