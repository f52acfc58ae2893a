/*
 * Tracks a projection service's state; canceled is both the idle start and the finished end.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity;

/**
 * State of a projection service: canceled (idle) -> starting -> projecting -> canceling -> canceled.
 */
public enum ProjectServiceStatus {
    canceled,
    starting,
    projecting,
    canceling
}
