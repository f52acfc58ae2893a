/*
 * Maps each pool type number to the sizes of its thread pool. The per-type values are the core and
 * maximum thread counts, while keep-alive time and queue size come from ThreadPoolConstant and are
 * the same for every type. getInstance picks the entry for a type, and its getters supply the
 * values used to build that pool.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ThreadPoolConstant;

/**
 * 线程池参数：每种线程池类型（ThreadPoolConstant.TYPE_*）一组核心线程数、最大线程数和队列长度。
 * Downloads of one type run a few at a time; an unknown type gets the "other download" pool.
 */
public enum ThreadPoolParamter {

    other(ThreadPoolConstant.TYPE_OTHER_DOWNLOAD, 2, 5),
    epub(ThreadPoolConstant.TYPE_EPUB_DOWNLOAD, 1, 3),
    st4(ThreadPoolConstant.TYPE_ST4_DOWNLOAD, 1, 3),
    attach(ThreadPoolConstant.TYPE_ATTACH_DOWNLOAD, 2, 5),
    pic(ThreadPoolConstant.TYPE_PIC_DOWNLOAD, 3, 5),
    push(ThreadPoolConstant.TYPE_PUSH_DOWNLOAD, 2, 5),
    update(ThreadPoolConstant.TYPE_UPDATE_DOWNLOAD, 1, 1),
    garden(ThreadPoolConstant.TYPE_GARDEN_DOWNLOAD, 2, 5),
    request(ThreadPoolConstant.TYPE_REQUEST, 5, 10),
    work(ThreadPoolConstant.TYPE_WORK_THREAD, 5, 10),
    pushResource(ThreadPoolConstant.TYPE_PUSH_RESOURCE_THREAD, 2, 5),
    backRun(ThreadPoolConstant.TYPE_BACK_RUN_THREAD, 1, 3),
    project(ThreadPoolConstant.TYPE_PROJECT_THREAD, 1, 3);

    private final int type;
    private final int corePoolSize;
    private final int maximumPoolSize;

    ThreadPoolParamter(int type, int corePoolSize, int maximumPoolSize) {
        this.type = type;
        this.corePoolSize = corePoolSize;
        this.maximumPoolSize = maximumPoolSize;
    }

    public static ThreadPoolParamter getInstance(int type) {
        // values() is in declaration order, so if two entries shared a type number the earlier
        // would win; e.g. TYPE_PIC_DOWNLOAD gives pic with 3 core and 5 maximum threads, and an
        // unmatched number gives other with 2 and 5.
        for (ThreadPoolParamter parameter : values()) {
            if (parameter.type == type) {
                return parameter;
            }
        }
        return other;
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    public long getKeepAliveTime() {
        return ThreadPoolConstant.KEEP_ALIVE_TIME;
    }

    public int getMaximumPoolSize() {
        return maximumPoolSize;
    }

    public int getPoolQueueSize() {
        return ThreadPoolConstant.DEFAULT_WORK_QUEUE_SIZE;
    }

    /**
     * Always true, so idle core threads also end after the keep-alive time instead of staying
     * alive.
     */
    public boolean isAllowCoreThreadTimeOut() {
        return true;
    }
}
