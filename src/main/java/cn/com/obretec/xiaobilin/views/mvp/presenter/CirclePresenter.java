/*
 * Drives the class-circle feed screens: it loads paged lists of dynamics, tasks and expressions
 * from the school server with OkGo, parses each JSON array element with Gson, keeps the results in
 * its own lists, and pushes them to the ICircleView through update2loadData with a refresh,
 * load-more or empty state. Likes, comments and deletions are sent as GET requests whose query
 * strings are built from a CommentConfig, the cached user info and the stored list items. Some of
 * these view updates wait for the response and others are made as soon as the request is issued.
 * Every loader reads and advances the single pageStart counter. addFavort looks items up by
 * position in the lists the loaders filled, and when the matching list is empty it only shows the
 * like locally. Every OkGo request built here is tagged with the presenter itself.
 */
package cn.com.obretec.xiaobilin.views.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_BiaoxianListByRole;
import cn.com.obretec.xiaobilin.models.Object_ContentRemarkList;
import cn.com.obretec.xiaobilin.models.Object_DynamicListByRole;
import cn.com.obretec.xiaobilin.models.Object_GoodList;
import cn.com.obretec.xiaobilin.models.Object_RemarkList;
import cn.com.obretec.xiaobilin.models.Object_ZuoyeListByRole;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.mvp.modle.CircleModel;
import cn.com.obretec.xiaobilin.views.mvp.modle.IDataRequestListener;
import cn.com.obretec.xiaobilin.views.mvp.view.ICircleView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 动态、作业、表现等列表的呈现器
 */
public class CirclePresenter extends BasePresenter<ICircleView> {

    /**
     * Values of the first argument to update2loadData: 1 when a refresh produced data, 2 when a
     * load-more did, and 3 when a request failed or returned no items, in which case the list
     * argument is null.
     */
    private final static int STATE_REFRESH = 1;//状态_刷新
    private final static int STATE_LOAD_MORE = 2;//状态_加载更多
    private final static int STATE_EMPTY = 3;

    /**
     * Offset sent as pageStart on the next list request. It counts items, not pages: each received
     * element adds one. After a refresh returning 10 items it is 10, and a following load-more of
     * 4 makes it 14. The one counter is shared by every loader in this class, and a refresh resets
     * it to 0.
     */
    private int pageStart = 0;

    /**
     * Filled by both loadDongtaiData and loadMyDongtaiData and cleared by either on refresh.
     * addFavort reads it by position for the classAdviserSay type, so its order must match the
     * positions the view reports.
     */
    List<Object_DynamicListByRole> dynamicList = new ArrayList<>();// 动态的总数据列表
    List<Object_DynamicListByRole> pendingDynamicList = new ArrayList<>();// 待加载动态的数据列表
    /**
     * Holds every loaded task, and addFavort indexes it for the task type. moreZuoyeList only ever
     * holds the page from the latest load-more.
     */
    List<Object_ZuoyeListByRole> zuoyeList = new ArrayList<>();// 作业的总数据列表
    List<Object_ZuoyeListByRole> moreZuoyeList = new ArrayList<>();// 待加载作业的数据列表
    /**
     * Accumulates expression items across pages; addFavort looks up positions here for the
     * expression type.
     */
    List<Object_BiaoxianListByRole> biaoxianList = new ArrayList<>();// 表现的总数据列表
    List<Object_BiaoxianListByRole> pendingBiaoxianList = new ArrayList<>();// 待加载表现的数据列表
    /**
     * Read by addFavort for the news type with the position shifted down by one, so view position
     * 1 maps to index 0.
     */
    List<Object_ContentRemarkList> contentRemarkList = new ArrayList<>();// 新闻的数据列表
    List<Object_ContentRemarkList> pendingContentRemarkList = new ArrayList<>();// 待加载新闻的数据列表

    /**
     * Only deleteFavort goes through this model; every other action builds its own OkGo request in
     * this class.
     */
    private CircleModel circleModel = new CircleModel();
    /**
     * Assigned once, when the presenter is created. Role, user id, current organisation and
     * current student for every request are read through this reference, so it holds the object
     * getUserInfo returned at that moment.
     */
    private GetUserInfoByTokenRsp userInfo = UserInfoByTokenService.getUserInfo();

    /**
     * 给某条朋友圈添加评论
     *
     * @param content 评论内容
     * @param config  评论配置
     */
    public void addComment(final String content, final CommentConfig config) {
        // Without a config there is nothing to address the comment to, so the call returns with no
        // request and no view update.
        if (config == null) {
            return;
        }

        // If encoding throws, this empty default is sent as the content parameter. Only the
        // content is encoded; the config fields go into the query string exactly as String.format
        // renders them.
        String encoderContent = "";
        try {
            encoderContent = Urls.encoder(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The comment is inserted with a GET whose query carries the student, object, operator,
        // organisation and notice target from the config. tag(this) groups it with the presenter's
        // other requests, so OkGo can cancel them together by that tag.
        GetRequest getRequest = OkGo.<String>get(String.format(
                "https://www.campus-circle.example/commonM/CommonRemarkItem_insertRemark.do?" +
                        "relationStuId=%s&stuId=%s&objectId=%s&operatorUserId=%s&" +
                        "namespace=%s&noticeObject=%s&remarkType=%s&content=%s" +
                        "&relationUserId=%s",
                config.relationStuId, config.stuId, config.objectId, config.operatorUserId,
                config.namespace, config.noticeObject, config.remarkType, encoderContent, config.relationUserId))
                .tag(this).cacheKey("InsertRemark").cacheMode(CacheMode.DEFAULT);
        // The dialog callback is built with getContext() cast to Activity, so this method must run
        // while the view's context is an Activity; otherwise the cast throws.
        getRequest.execute(new AbstractDialogCallback<String>((Activity) getContext(), String.class) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Only an exception that has a message is shown, as a toast. The view is not told
                // about the failure, so no comment item is added.
                if (e != null && e.getMessage() != null) {
                    Toast.makeText(MyApplication.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                // Any non-empty body counts as success and is not parsed. The new comment is
                // rebuilt locally from the arguments and the config, so the list shows it without
                // a reload.
                if ((!TextUtils.isEmpty(body))) {
                    Object_RemarkList item = new Object_RemarkList();
                    // A public comment is attributed to config.operatorUserId and gets a null
                    // relation name, which is what separates it from a reply.
                    if (config.commentType == CommentConfig.Type.PUBLIC) {
                        item.setContent(content);
                        item.setCreateOperator(config.operatorUserId);
                        item.setNamespace(config.namespace);
                        item.setName(config.name);
                        item.setRelationName(null);
                    } else if (config.commentType == CommentConfig.Type.REPLY) {
                        item.setCreateOperator(userInfo.getUserId() + "");
                        item.setNamespace(config.namespace);
                        item.setObjectId(config.objectId);
                        item.setRelationUserId(config.relationUserId);
                        item.setContent(content);
                        item.setName(config.name);
                        item.setRelationName(config.replyUser);
                    }
                    // circlePosition from the config tells the view which list row receives the
                    // comment.
                    getView().update2AddComment(config.circlePosition, item);
                }
            }
        });
    }

    /**
     * 添加新闻评论
     */
    public void addContentComment(final String content, final CommentConfig config) {
        // Same guard as addComment: with no config, no request is made.
        if (config == null) {
            return;
        }

        String encoderContent = "";
        try {
            encoderContent = Urls.encoder(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // News comments use a separate endpoint that takes createOperator and type instead of the
        // student and notice fields. remarkType from the config is sent as type.
        GetRequest getRequest = OkGo.<String>get(String.format(
                "https://www.campus-circle.example/readM/Read_insertRemark.do?" +
                        "objectId=%s&createOperator=%s&namespace=%s&type=%s&content=%s",
                config.objectId, config.operatorUserId, config.namespace,
                config.remarkType, encoderContent))
                .tag(this).cacheKey("Read_insertRemark").cacheMode(CacheMode.DEFAULT);
        // Only onSuccess is overridden here, so a failure gets just the dialog callback's own
        // handling and the view hears nothing.
        getRequest.execute(new AbstractDialogCallback<String>((Activity) getContext(), String.class) {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                if (!TextUtils.isEmpty(body)) {
                    Object_RemarkList item = new Object_RemarkList();
                    // Unlike addComment, the item handed to the view has only its name set, to a
                    // fixed literal. The posted content and the author are not copied into it.
                    item.setName("content_pinlun_10000000000");

                    getView().update2AddComment(config.circlePosition, item);
                }
            }
        });

    }

    /**
     * 加载动态数据
     *
     * @param isRefresh 是否是刷新
     */
    public void loadDongtaiData(final boolean isRefresh) {
        // A refresh resets the shared offset and empties dynamicList before the request is sent.
        // If the request then fails, the list stays empty and the view receives STATE_EMPTY.
        if (isRefresh) {
            pageStart = 0;
            dynamicList.clear();
        }

        // The server is asked with role teacher when the user is a classAdviser; every other role
        // is sent unchanged.
        String role = userInfo.getRole();
        if (TextUtils.equals(userInfo.getRole(), "classAdviser")) {
            role = "teacher";
        }

        String namespace = UserInfoByTokenService.getCurrentOrgId(userInfo);
        String userId = userInfo.getUserId();
        String stuId = "";
        // stuId is filled only for a parent who has a current student; for everyone else it is
        // sent as an empty string.
        if (UserInfoByTokenService.currentUserIsParent(userInfo))// 当前用户是否是家长
        {
            if (UserInfoByTokenService.getCurrentStudent(userInfo) != null) {
                stuId = UserInfoByTokenService.getCurrentStudent(userInfo).getStudentId();
            }
        }

        // The page size is fixed at 10. pageStart is copied from the shared counter while the
        // request is being built, so later increments do not change this request.
        GetRequest getRequest = OkGo.<JsonArray>get("https://www.campus-circle.example/schoolM/SchoolClassAdviserSay_queryDynamic.do?")
                .tag(this).params("namespace", namespace, new boolean[0])
                .params("userId", userId, new boolean[0])
                .params("stuId", stuId, new boolean[0])
                .params("role", role, new boolean[0])
                .params("pageStart", pageStart, new boolean[0])
                .params("pageSize", 10, new boolean[0])
                .cacheKey("QueryDynamic").cacheMode(CacheMode.DEFAULT);
        getRequest.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                // A failed request shows an error HUD and reports STATE_EMPTY with a null list,
                // which the view must accept.
                new SVProgressHUD(getContext()).showErrorWithStatus("Network Error");
                getView().update2loadData(STATE_EMPTY, null);
            }

            @Override
            public void onSuccess(JsonArray array, Call call, Response response) {
                // A null or zero-length array is reported as STATE_EMPTY and leaves pageStart
                // unchanged, so a repeated load-more asks for the same offset again.
                if (array != null && array.size() != 0) {
                    Iterator iterator = array.iterator();
                    while (iterator.hasNext()) {
                        // The offset advances once per received element, before that element is
                        // parsed. Example: after a 10-item refresh, a load-more that gets 4
                        // elements leaves pageStart at 14 and dynamicList at 14 items.
                        pageStart++;
                        JsonElement jsonElement = (JsonElement) iterator.next();
                        // Each element is converted by its own Gson instance and appended, so
                        // pages accumulate in the order the server returns them.
                        Object_DynamicListByRole dynamicListByRole = new Gson().fromJson(jsonElement, Object_DynamicListByRole.class);

                        dynamicList.add(dynamicListByRole);
                    }

                    // Both branches pass the whole accumulated dynamicList, so on load-more the
                    // view receives the earlier pages again together with the new one.
                    if (isRefresh) {
                        getView().update2loadData(STATE_REFRESH, dynamicList);
                    } else {
                        getView().update2loadData(STATE_LOAD_MORE, dynamicList);
                    }
                } else {
                    getView().update2loadData(STATE_EMPTY, null);
                }
            }
        });
    }

    /**
     * 取消某动态的赞
     *
     * @param circlePosition 朋友圈列表中位置
     * @param favortId       赞id
     */
    public void deleteFavort(final int circlePosition, final String favortId) {
        // The model call receives only the listener. circlePosition and favortId are kept in the
        // closure and used for the view update once the model reports success.
        circleModel.deleteFavort(new IDataRequestListener() {

            @Override
            public void loadSuccess(Object object) {
                getView().update2DeleteFavort(circlePosition, favortId);
            }
        });
    }

    /**
     * 给某条动态、表现、作业或新闻评论点赞
     *
     * @param circlePosition 列表中位置
     * @param goodType       点赞类型
     */
    public void addFavort(final int circlePosition, final String goodType) {
        UserInfoByTokenService.getCurrentOrgId(userInfo);
        String userId = userInfo.getUserId();
        // As in the loaders, stuId is the current student's id for a parent and empty for everyone
        // else.
        boolean isParent = UserInfoByTokenService.currentUserIsParent(userInfo);
        String url = "";
        String stuId;
        if (isParent && UserInfoByTokenService.getCurrentStudent(userInfo) != null) {
            stuId = UserInfoByTokenService.getCurrentStudent(userInfo).getStudentId();
        } else {
            stuId = "";
        }

        // The like shown in the list is built here from the logged-in user, not from the server
        // response.
        Object_GoodList item = new Object_GoodList();
        item.setCreateOperator(userInfo.getUserId());
        item.setNamespace(UserInfoByTokenService.getCurrentOrgId(userInfo));
        // 点赞人显示为 "姓名·角色"
        if (TextUtils.equals(userInfo.getRole(), "student")) {
            // The displayed name is the user name, a middle dot and the localized role label.
            // Roles outside the six checked values get the bare user name.
            item.setUser(userInfo.getUserName() + "\u00b7" + MyApplication.getAppContext().getString(R.string.student));
        } else if (TextUtils.equals(userInfo.getRole(), "parent")) {
            item.setUser(userInfo.getUserName() + "\u00b7" + MyApplication.getAppContext().getString(R.string.parent));
        } else if (TextUtils.equals(userInfo.getRole(), "teacher")) {
            item.setUser(userInfo.getUserName() + "\u00b7" + MyApplication.getAppContext().getString(R.string.teacher));
        } else if (TextUtils.equals(userInfo.getRole(), "classAdviser")) {
            item.setUser(userInfo.getUserName() + "\u00b7" + MyApplication.getAppContext().getString(R.string.classadmin));
        } else if (TextUtils.equals(userInfo.getRole(), "headmaster")) {
            item.setUser(userInfo.getUserName() + "\u00b7" + MyApplication.getAppContext().getString(R.string.xz));
        } else if (TextUtils.equals(userInfo.getRole(), "admin")) {
            item.setUser(userInfo.getUserName() + "\u00b7" + MyApplication.getAppContext().getString(R.string.admin));
        } else {
            item.setUser(userInfo.getUserName());
        }

        // goodType picks which list the liked item comes from. That item's id, namespace and
        // creator are sent as objectId, namespace and noticeObject.
        if (TextUtils.equals(goodType, "classAdviserSay")) {
            // When the selected list is empty, the like is shown in the view and the method
            // returns without any request. A non-empty list must contain circlePosition, or get
            // throws.
            if (dynamicList.size() <= 0) {
                getView().update2AddFavorite(circlePosition, item);
                return;
            }
            Object_DynamicListByRole dynamicListByRole = dynamicList.get(circlePosition);
            url = String.format("https://www.campus-circle.example/commonM/CommonGoodItem_insertGood.do?" +
                            "stuId=%s&objectId=%s&namespace=%s&operatorUserId=%s&noticeObject=%s&goodType=%s",
                    stuId, dynamicListByRole.getId(), dynamicListByRole.getNamespace(), userId,
                    dynamicListByRole.getCreateOperator(), goodType);
        } else if (TextUtils.equals(goodType, "expression")) {
            if (biaoxianList.size() <= 0) {
                getView().update2AddFavorite(circlePosition, item);
                return;
            }
            Object_BiaoxianListByRole listByRole = biaoxianList.get(circlePosition);
            url = String.format("https://www.campus-circle.example/commonM/CommonGoodItem_insertGood.do?" +
                            "stuId=%s&objectId=%s&namespace=%s&operatorUserId=%s&noticeObject=%s&goodType=%s",
                    stuId, listByRole.getId(), listByRole.getNamespace(), userId,
                    listByRole.getCreateOperator(), goodType);
        } else if (TextUtils.equals(goodType, "task")) {
            if (zuoyeList.size() <= 0) {
                getView().update2AddFavorite(circlePosition, item);
                return;
            }
            Object_ZuoyeListByRole listByRole = zuoyeList.get(circlePosition);
            url = String.format("https://www.campus-circle.example/commonM/CommonGoodItem_insertGood.do?" +
                            "stuId=%s&objectId=%s&namespace=%s&operatorUserId=%s&noticeObject=%s&goodType=%s",
                    stuId, listByRole.getId(), listByRole.getNamespace(), userId,
                    listByRole.getCreateOperator(), goodType);
        } else if (TextUtils.equals(goodType, "news")) {
            if (contentRemarkList.size() <= 0) {
                getView().update2AddFavorite(circlePosition, item);
                return;
            }
            // News positions are one-based against contentRemarkList, so position 1 reads index 0.
            // The request sends goodType remark instead of news.
            Object_ContentRemarkList remark = contentRemarkList.get(circlePosition - 1);
            url = String.format("https://www.campus-circle.example/commonM/CommonGoodItem_insertGood.do?" +
                            "stuId=%s&objectId=%s&namespace=%s&operatorUserId=%s&noticeObject=%s&goodType=%s",
                    stuId, remark.getId(), remark.getNamespace(), userId,
                    remark.getCreateOperator(), "remark");
        }

        // The request is sent, but its response is ignored because onSuccess is empty.
        GetRequest getRequest = OkGo.<String>get(url)
                .tag(this).cacheKey("InsertGood").cacheMode(CacheMode.DEFAULT);
        getRequest.execute(new AbstractJsonCallback<String>(String.class) {
            @Override
            public void onSuccess(String body, Call call, Response response) {
            }
        });
        // The view is updated right after the request is issued, without waiting for the server,
        // so the like appears even if the request later fails.
        getView().update2AddFavorite(circlePosition, item);
    }

    /**
     * The comment is removed from the view only from onSuccess of the delete request, so the
     * screen changes only after the server answers.
     */
    public void deleteComment(final int circlePosition, final String commentId, final String namespace, final String operatorUserId) {
        /**
         * 删除评论
         */
        GetRequest getRequest = OkGo.<String>get(String.format(
                "https://www.campus-circle.example/commonM/CommonRemarkItem_deleteRemark.do?" +
                        "id=%s&namespace=%s&operatorUserId=%s",
                commentId, namespace, operatorUserId))
                .tag(this).cacheKey("DeleteRemark").cacheMode(CacheMode.DEFAULT);
        getRequest.execute(new AbstractJsonCallback<String>(String.class) {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                getView().update2DeleteComment(circlePosition, commentId);
            }
        });
    }

    /**
     * Deletion is applied to the view first, and the request is sent afterwards with its response
     * ignored, so the item leaves the screen whatever the server replies. createId is sent as
     * lastOperator.
     */
    public void deleteCircle(final String dongtaiId, final String createId, final String orgId) {
        getView().update2DeleteCircle(dongtaiId);

        OkGo.<String>get(String.format(
                "https://www.campus-circle.example/schoolM/SchoolClassAdviserSay_deleteDynamicById.do?" +
                        "id=%s&lastOperator=%s&namespace=%s",
                dongtaiId, createId, orgId))
                .tag(this).cacheKey("DeleteDynamicById").cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                    }
                });
    }

    /**
     * Same order as deleteCircle, for an expression item on its own endpoint.
     */
    public void deleteBiaoxianCircle(final String biaoxianId, final String createId, final String orgId) {
        getView().update2DeleteCircle(biaoxianId);

        OkGo.<String>get(String.format(
                "https://www.campus-circle.example/schoolM/SchoolExpression_delPerformance.do?" +
                        "id=%s&lastOperator=%s&namespace=%s",
                biaoxianId, createId, orgId))
                .tag(this).cacheKey("DelPerformance").cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                    }
                });
    }

    /**
     * Same order as deleteCircle, for a news item on the read endpoint.
     */
    public void deleteContentCircle(final String dongtaiId, final String createId, final String orgId) {
        getView().update2DeleteCircle(dongtaiId);

        OkGo.<String>get(String.format(
                "https://www.campus-circle.example/readM/Read_deleteById.do?" +
                        "id=%s&lastOperator=%s&namespace=%s",
                dongtaiId, createId, orgId))
                .tag(this).cacheKey("Read_deleteById").cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                    }
                });
    }

    /**
     * Same order as deleteCircle, for a task on the task endpoint.
     */
    public void deleteZuoyeCircle(final String zuoyeId, final String createId, final String orgId) {
        getView().update2DeleteCircle(zuoyeId);

        OkGo.<String>get(String.format(
                "https://www.campus-circle.example/schoolM/SchoolTask_deleteTask.do?" +
                        "id=%s&lastOperator=%s&namespace=%s",
                zuoyeId, createId, orgId))
                .tag(this).cacheKey("DeleteTask").cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                    }
                });
    }

    /**
     * 加载我的动态数据
     *
     * @param isRefresh 是否是刷新
     */
    public void loadMyDongtaiData(final boolean isRefresh) {
        // Same flow as loadDongtaiData but against the per-user list endpoint. It clears and fills
        // the same dynamicList and advances the same pageStart, so a load-more here after the
        // other loader's refresh continues from that loader's offset.
        if (isRefresh) {
            pageStart = 0;
            dynamicList.clear();
        }

        String role = userInfo.getRole();
        if (TextUtils.equals(userInfo.getRole(), "classAdviser")) {
            role = "teacher";
        }

        String namespace = UserInfoByTokenService.getCurrentOrgId(userInfo);
        String userId = userInfo.getUserId();
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(userInfo))// 当前用户是否是家长
        {
            if (UserInfoByTokenService.getCurrentStudent(userInfo) != null) {
                stuId = UserInfoByTokenService.getCurrentStudent(userInfo).getStudentId();
            }
        }

        GetRequest getRequest = OkGo.<JsonArray>get("https://www.campus-circle.example/schoolM/SchoolClassAdviserSay_queryListByUser.do?")
                .tag(this).params("namespace", namespace, new boolean[0])
                .params("userId", userId, new boolean[0])
                .params("stuId", stuId, new boolean[0])
                .params("role", role, new boolean[0])
                .params("pageStart", pageStart, new boolean[0])
                .params("pageSize", 10, new boolean[0])
                .cacheKey("QueryListByUser").cacheMode(CacheMode.DEFAULT);
        getRequest.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                new SVProgressHUD(getContext()).showErrorWithStatus("Network Error");
                getView().update2loadData(STATE_EMPTY, null);
            }

            @Override
            public void onSuccess(JsonArray array, Call call, Response response) {
                // A null or empty result reports STATE_EMPTY and changes neither the offset nor
                // the list.
                if (array != null && array.size() != 0) {
                    Iterator iterator = array.iterator();
                    while (iterator.hasNext()) {
                        pageStart++;
                        JsonElement jsonElement = (JsonElement) iterator.next();
                        Object_DynamicListByRole dynamicListByRole = new Gson().fromJson(jsonElement, Object_DynamicListByRole.class);

                        dynamicList.add(dynamicListByRole);
                    }

                    // As in loadDongtaiData, load-more also passes the complete list.
                    if (isRefresh) {
                        getView().update2loadData(STATE_REFRESH, dynamicList);
                    } else {
                        getView().update2loadData(STATE_LOAD_MORE, dynamicList);
                    }
                } else {
                    getView().update2loadData(STATE_EMPTY, null);
                }
            }
        });
    }

    /**
     * 加载作业数据
     */
    public void loadZuoyeData(final boolean isRefresh) {
        // A refresh only resets the offset here; zuoyeList is cleared later, inside onSuccess. A
        // failed or empty refresh therefore leaves the previously loaded tasks in place while
        // pageStart is already 0.
        if (isRefresh) {
            pageStart = 0;
        }

        // The query is built with String.format and sends only the organisation, the offset and
        // the user id, with no role or student id and a page size of 10.
        GetRequest getRequest = OkGo.<JsonArray>get(
                String.format("https://www.campus-circle.example/schoolM/SchoolTask_queryTaskList.do?" +
                                "namespace=%s&pageStart=" +
                                "%d&pageSize=10&userId=%s",
                        UserInfoByTokenService.getCurrentOrgId(userInfo),
                        pageStart,
                        userInfo.getUserId()))
                .tag(this).cacheKey("QueryTaskList").cacheMode(CacheMode.DEFAULT);
        getRequest.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                new SVProgressHUD(getContext()).showErrorWithStatus("Network Error");
                getView().update2loadData(STATE_EMPTY, null);
            }

            @Override
            public void onSuccess(JsonArray array, Call call, Response response) {
                // Example: a refresh returning 10 tasks gives zuoyeList 10 items and pageStart 10.
                // A load-more returning 3 then gives moreZuoyeList 3, zuoyeList 13 and pageStart
                // 13, and the view receives the 3.
                if (array != null && array.size() != 0) {
                    Iterator iterator = array.iterator();
                    // A refresh fills zuoyeList and passes the whole list to the view. Load-more
                    // fills moreZuoyeList with the new page and appends it to zuoyeList, so the
                    // view gets just the added items here, while the other loaders always pass
                    // their full list.
                    if (isRefresh) {
                        zuoyeList.clear();
                        while (iterator.hasNext()) {
                            pageStart++;
                            JsonElement jsonElement = (JsonElement) iterator.next();
                            Object_ZuoyeListByRole listByRole = new Gson().fromJson(jsonElement, Object_ZuoyeListByRole.class);

                            zuoyeList.add(listByRole);
                        }

                        getView().update2loadData(STATE_REFRESH, zuoyeList);
                    } else {
                        // moreZuoyeList is emptied on each load-more, so it only holds the latest
                        // page. The items are also appended to zuoyeList, so a later like on a
                        // task finds them there.
                        moreZuoyeList.clear();
                        while (iterator.hasNext()) {
                            pageStart++;
                            JsonElement jsonElement = (JsonElement) iterator.next();
                            Object_ZuoyeListByRole listByRole = new Gson().fromJson(jsonElement, Object_ZuoyeListByRole.class);

                            moreZuoyeList.add(listByRole);
                            zuoyeList.add(listByRole);
                        }

                        getView().update2loadData(STATE_LOAD_MORE, moreZuoyeList);
                    }
                } else {
                    // A null or empty array reports STATE_EMPTY and touches neither list nor the
                    // offset.
                    getView().update2loadData(STATE_EMPTY, null);
                }
            }
        });
    }

    /**
     * 加载表现数据
     */
    public void loadBiaoxianData(final boolean isRefresh) {
        // Same scheme as loadDongtaiData, for expressions. A refresh resets the offset and clears
        // biaoxianList before the request, and each received element advances pageStart by one.
        if (isRefresh) {
            pageStart = 0;
            biaoxianList.clear();
        }

        // Role and stuId are derived exactly as in loadDongtaiData: classAdviser becomes teacher,
        // and stuId is set only for a parent with a current student.
        String role = userInfo.getRole();
        if (TextUtils.equals(userInfo.getRole(), "classAdviser")) {
            role = "teacher";
        }

        String namespace = UserInfoByTokenService.getCurrentOrgId(userInfo);
        String userId = userInfo.getUserId();
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(userInfo))// 当前用户是否是家长
        {
            if (UserInfoByTokenService.getCurrentStudent(userInfo) != null) {
                stuId = UserInfoByTokenService.getCurrentStudent(userInfo).getStudentId();
            }
        }

        // Expressions are queried per user with the same parameters as the dynamic list, under
        // their own cache key.
        GetRequest getRequest = OkGo.<JsonArray>get("https://www.campus-circle.example/schoolM/SchoolExpression_queryListByUserId.do?")
                .tag(this).params("namespace", namespace, new boolean[0])
                .params("userId", userId, new boolean[0])
                .params("stuId", stuId, new boolean[0])
                .params("role", role, new boolean[0])
                .params("pageStart", pageStart, new boolean[0])
                .params("pageSize", 10, new boolean[0])
                .cacheKey("QuerySchoolExpressionListByUserId").cacheMode(CacheMode.DEFAULT);
        getRequest.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(call, response, e);
                new SVProgressHUD(getContext()).showErrorWithStatus("Network Error");
                getView().update2loadData(STATE_EMPTY, null);
            }

            @Override
            public void onSuccess(JsonArray array, Call call, Response response) {
                if (array != null && array.size() != 0) {
                    Iterator iterator = array.iterator();
                    while (iterator.hasNext()) {
                        pageStart++;
                        JsonElement jsonElement = (JsonElement) iterator.next();
                        Object_BiaoxianListByRole listByRole = new Gson().fromJson(jsonElement, Object_BiaoxianListByRole.class);

                        biaoxianList.add(listByRole);
                    }

                    if (isRefresh) {
                        getView().update2loadData(STATE_REFRESH, biaoxianList);
                    } else {
                        // Load-more hands over the whole accumulated biaoxianList, not just the
                        // new page.
                        getView().update2loadData(STATE_LOAD_MORE, biaoxianList);
                    }
                } else {
                    getView().update2loadData(STATE_EMPTY, null);
                }
            }
        });
    }

    /**
     * 显示评论框
     *
     * @param commentConfig 评论配置
     */
    public void showEditTextBody(CommentConfig commentConfig) {
        // Only makes the comment input visible and passes the config on to the view; no request is
        // sent here.
        getView().updateEditTextBodyVisible(View.VISIBLE, commentConfig);
    }
}
