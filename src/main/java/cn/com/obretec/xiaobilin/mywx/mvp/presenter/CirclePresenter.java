/*
 * Loads paginated feeds (dynamics, tasks, expression records and remarks on a content item) from
 * the server and pushes them to an ICircleView. It also sends delete, like and comment requests.
 * Each loader builds a GET URL from the logged-in user, parses the returned JsonArray element by
 * element with Gson into a cached list, and reports the outcome through update2loadData with one
 * of three state codes. All loaders share one item-offset counter, pageStart, and addFavort reads
 * the cached lists by position, so a like only targets the right record after the matching loader
 * has filled its list.
 */
package cn.com.obretec.xiaobilin.mywx.mvp.presenter;

import android.app.Activity;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.callBacks.JsonCallback;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.CommentConfig;
import cn.com.obretec.xiaobilin.models.GoodList_Object;
import cn.com.obretec.xiaobilin.models.Object_BiaoxianListByRole;
import cn.com.obretec.xiaobilin.models.Object_ContentRemarkList;
import cn.com.obretec.xiaobilin.models.Object_DynamicListByRole;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.Object_ZuoyeListByRole;
import cn.com.obretec.xiaobilin.models.RemarkList_Object;
import cn.com.obretec.xiaobilin.mywx.mvp.modle.CircleModel;
import cn.com.obretec.xiaobilin.mywx.mvp.modle.IDataRequestListener;
import cn.com.obretec.xiaobilin.mywx.mvp.view.ICircleView;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Presenter bound to an ICircleView through BasePresenter, which supplies getView() and
 * getContext(). Network calls are tagged with this instance, so they can be cancelled as a group.
 * List fields hold the rows last delivered to the view, so that later position-based actions such
 * as addFavort can find the record behind a tapped row.
 */
public class CirclePresenter extends BasePresenter<ICircleView> {
    /**
     * State codes passed as the first argument of update2loadData. Refresh means the list replaces
     * the shown data, load-more means more rows were appended, and empty means nothing arrived or
     * the request failed; in the empty case the list argument is null.
     */
    private static final int STATE_REFRESH = 1;
    private static final int STATE_LOAD_MORE = 2;
    private static final int STATE_EMPTY = 3;
    /**
     * Offset of the next item to request, not a page number. Every parsed element adds one. For
     * example, a refresh returning 10 items leaves it at 10, and the following load-more requests
     * pageStart=10. There is one counter for all loaders, so a load-more continues from whatever
     * count the last loader left.
     */
    private int pageStart = 0;
    /**
     * Accumulated dynamic rows, filled by both loadDongtaiData and loadMyDongtaiData. addFavort
     * indexes it directly with type "classAdviserSay".
     */
    List<Object_DynamicListByRole> dynamicList = new ArrayList<>();
    List<Object_DynamicListByRole> dynamicMoreList = new ArrayList<>();

    /**
     * All task rows shown so far. Both refresh and load-more keep it complete, so addFavort
     * positions with type "task" match the view.
     */
    List<Object_ZuoyeListByRole> zuoyeList = new ArrayList<>();
    List<Object_ZuoyeListByRole> zuoyeMoreList = new ArrayList<>();

    /**
     * Accumulated expression rows. A refresh clears it and a load-more appends, and addFavort
     * indexes it with type "expression".
     */
    List<Object_BiaoxianListByRole> biaoxianList = new ArrayList<>();
    List<Object_BiaoxianListByRole> biaoxianMoreList = new ArrayList<>();

    /**
     * Remarks from the last content refresh only. Load-more pages go to remarkMoreList and are not
     * added here.
     */
    List<Object_ContentRemarkList> remarkList = new ArrayList<>();
    List<Object_ContentRemarkList> remarkMoreList = new ArrayList<>();

    /**
     * Used only by deleteFavort, which delegates the work to it and waits for its listener
     * callback.
     */
    private CircleModel circleModel = new CircleModel();
    /**
     * Logged-in user, read once at construction. Every URL builder and the like and reply items
     * take the user id, namespace, role and names from it.
     */
    private Object_Login loginUser;

    public CirclePresenter() {
        // Restores the user saved as JSON under the "Login" preference key. Gson returns null for
        // a null string, and every request method dereferences loginUser, so a login must already
        // be stored before this presenter is created.
        String json = AppSharedPreferences.getInstance(getContext()).get("Login");
        Gson gson = new Gson();
        loginUser = gson.fromJson(json, Object_Login.class);
    }

    //我的主页 - 加载数据
    public void loadDongtaiData(final boolean refresh) {
        // A refresh restarts the offset and drops cached rows before the request is sent, so the
        // response is rebuilt into an empty list.
        if (refresh) {
            pageStart = 0;
            dynamicList.clear();
        }
        // The %d placeholders are filled in the order namespace, pageStart, userId. With %d the
        // getters must return integer values, or String.format throws
        // IllegalFormatConversionException. The page size is fixed at 10.
        String url = Urls.QueryDynamic + "namespace=%d&pageStart=%d&pageSize=10&userId=%d";
        OkGo.<JsonArray>get(String.format(url, loginUser.getNamespace(), pageStart, loginUser.getUserId()))
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("QueryDynamic")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray o, Call call, Response response) {
                        handleSuccess(o, call, response);
                    }

                    public void handleSuccess(JsonArray response, Call call, Response response1) {
                        // A null or zero-length array counts as no data and goes to the empty
                        // branch. This is also how the end of paging shows up during load-more.
                        if (response != null && response.size() != 0) {
                            for (JsonElement element : response) {
                                // The offset advances once per returned element, so a short final
                                // page, say 3 items, moves it by 3 rather than by the page size.
                                pageStart++;
                                Gson gson = new Gson();
                                Object_DynamicListByRole bookResult = gson.fromJson(element, Object_DynamicListByRole.class);
                                dynamicList.add(bookResult);
                            }
                            // Both outcomes hand over the entire accumulated list, not just the
                            // new page. On load-more the view receives every row loaded so far,
                            // together with the load-more state.
                            if (refresh) {
                                getView().update2loadData(STATE_REFRESH, dynamicList);
                            } else {
                                getView().update2loadData(STATE_LOAD_MORE, dynamicList);
                            }
                        } else {
                            // An empty response reports the empty state with a null list.
                            // dynamicList keeps whatever rows it already had, so earlier pages
                            // stay available to addFavort.
                            getView().update2loadData(STATE_EMPTY, null);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // Any network or parsing failure shows an error HUD and reports the empty
                        // state. pageStart is unchanged, so retrying a load-more requests the same
                        // offset again.
                        super.onError(call, response, e);
                        new SVProgressHUD(getContext()).showErrorWithStatus("网络异常,请检查网络!");
                        getView().update2loadData(STATE_EMPTY, null);
                    }
                });
    }

    //我的 - 加载数据
    public void loadMyDongtaiData(final boolean refresh) {
        // Same flow as loadDongtaiData, and the rows go into the same dynamicList. Only the
        // endpoint and cache key differ.
        if (refresh) {
            pageStart = 0;
            dynamicList.clear();
        }

        // This endpoint takes the same namespace, offset and user parameters as QueryDynamic, in
        // the same order.
        String url = Urls.QueryListByUser + "namespace=%d&pageStart=%d&pageSize=10&userId=%d";
        OkGo.<JsonArray>get(String.format(url, loginUser.getNamespace(), pageStart, loginUser.getUserId()))
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("QueryListByUser")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray o, Call call, Response response) {
                        handleSuccess(o, call, response);
                    }

                    public void handleSuccess(JsonArray response, Call call, Response response1) {
                        if (response != null && response.size() != 0) {
                            for (JsonElement element : response) {
                                pageStart++;
                                Gson gson = new Gson();
                                Object_DynamicListByRole bookResult = gson.fromJson(element, Object_DynamicListByRole.class);
                                dynamicList.add(bookResult);
                            }
                            // As in loadDongtaiData, the whole dynamicList is passed for both
                            // refresh and load-more.
                            if (refresh) {
                                getView().update2loadData(STATE_REFRESH, dynamicList);
                            } else {
                                getView().update2loadData(STATE_LOAD_MORE, dynamicList);
                            }
                        } else {
                            getView().update2loadData(STATE_EMPTY, null);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        new SVProgressHUD(getContext()).showErrorWithStatus("网络异常,请检查网络!");
                        getView().update2loadData(STATE_EMPTY, null);
                    }
                });
    }

    //作业 - 加载数据
    public void loadZuoyeData(final boolean refresh) {
        // Unlike the dynamic loaders, a refresh here resets only the offset. zuoyeList is cleared
        // later, and only when a non-empty response arrives.
        if (refresh) {
            pageStart = 0;
        }

        String url = Urls.QueryTaskList + "namespace=%d&pageStart=%d&pageSize=10&userId=%d";
        OkGo.<JsonArray>get(String.format(url, loginUser.getNamespace(), pageStart, loginUser.getUserId()))
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("QueryTaskList")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray o, Call call, Response response) {
                        handleSuccess(o, call, response);
                    }

                    public void handleSuccess(JsonArray response, Call call, Response response1) {
                        // The iterator is shared by the two branches below, which differ in which
                        // lists receive each parsed row.
                        if (response != null && response.size() != 0) {
                            Iterator<JsonElement> iterator = response.iterator();
                            // A refresh rebuilds zuoyeList. Load-more fills zuoyeMoreList with
                            // only the new page and appends it to zuoyeList.
                            if (refresh) {
                                // Clearing here, instead of before the request, means a refresh
                                // that returns nothing or fails leaves the previous task rows in
                                // place.
                                zuoyeList.clear();
                                while (iterator.hasNext()) {
                                    pageStart++;
                                    JsonElement element = iterator.next();
                                    Gson gson = new Gson();
                                    Object_ZuoyeListByRole bookResult = gson.fromJson(element, Object_ZuoyeListByRole.class);
                                    zuoyeList.add(bookResult);
                                }
                                getView().update2loadData(STATE_REFRESH, zuoyeList);
                            } else {
                                zuoyeMoreList.clear();
                                while (iterator.hasNext()) {
                                    pageStart++;
                                    JsonElement element = iterator.next();
                                    Gson gson = new Gson();
                                    Object_ZuoyeListByRole bookResult = gson.fromJson(element, Object_ZuoyeListByRole.class);
                                    zuoyeMoreList.add(bookResult);
                                    // Each new row goes into both lists. zuoyeMoreList carries
                                    // only this page to the view, while zuoyeList stays complete
                                    // for position lookups in addFavort.
                                    zuoyeList.add(bookResult);
                                }
                                // Only the new page is sent on load-more. The view is expected to
                                // append it, unlike the dynamic and expression loaders, which send
                                // their whole list.
                                getView().update2loadData(STATE_LOAD_MORE, zuoyeMoreList);
                            }
                        } else {
                            // Empty results leave both task lists as they were. zuoyeMoreList
                            // still holds the previous load-more page until the next non-empty
                            // load-more clears it.
                            getView().update2loadData(STATE_EMPTY, null);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        new SVProgressHUD(getContext()).showErrorWithStatus("网络异常,请检查网络!");
                        getView().update2loadData(STATE_EMPTY, null);
                    }
                });
    }

    //表现 - 加载数据
    public void loadBiaoxianData(final boolean refresh) {
        // The refresh reset matches loadDongtaiData: offset to zero and cached rows cleared before
        // the request.
        if (refresh) {
            pageStart = 0;
            biaoxianList.clear();
        }
        // Expression records for the logged-in user, requested with the same parameter order and
        // fixed page size of 10 as the other loaders.
        String url = Urls.QuerySchoolExpressionListByUserId + "namespace=%d&pageStart=%d&pageSize=10&userId=%d";
        OkGo.<JsonArray>get(String.format(url, loginUser.getNamespace(), pageStart, loginUser.getUserId()))
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("QuerySchoolExpressionListByUserId")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray o, Call call, Response response) {
                        handleSuccess(o, call, response);
                    }

                    public void handleSuccess(JsonArray response, Call call, Response response1) {
                        if (response != null && response.size() != 0) {
                            for (JsonElement element : response) {
                                pageStart++;
                                Gson gson = new Gson();
                                Object_BiaoxianListByRole bookResult = gson.fromJson(element, Object_BiaoxianListByRole.class);
                                biaoxianList.add(bookResult);
                            }
                            // The full biaoxianList goes to the view in both cases, the same as
                            // for dynamics.
                            if (refresh) {
                                getView().update2loadData(STATE_REFRESH, biaoxianList);
                            } else {
                                getView().update2loadData(STATE_LOAD_MORE, biaoxianList);
                            }
                        } else {
                            getView().update2loadData(STATE_EMPTY, null);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        new SVProgressHUD(getContext()).showErrorWithStatus("网络异常,请检查网络!");
                        getView().update2loadData(STATE_EMPTY, null);
                    }
                });
    }

    //圈子内容 - 加载数据
    public void loadContentData(int type, int id, final boolean refresh) {
        // Remarks on one content item identified by id. Like loadZuoyeData, a refresh resets only
        // the offset here and clears remarkList after data arrives.
        if (refresh) {
            pageStart = 0;
        }
        String url = "";
        // type 0 selects knowledge remarks and any other value selects news remarks. Only the type
        // value at the end of the query differs.
        if (type == 0) {
            // The argument order here is pageStart, userId, objectId, namespace, which differs
            // from the other loaders. The arguments must follow the placeholder order in this
            // string.
            url = String.format(Urls.QueryRemark + "pageStart=%d&pageSize=10&userId=%d&objectId=%d&namespace=%d&type=knowledge",
                    pageStart, loginUser.getUserId(), id, loginUser.getNamespace());
        } else {
            url = String.format(Urls.QueryRemark + "pageStart=%d&pageSize=10&userId=%d&objectId=%d&namespace=%d&type=news",
                    pageStart, loginUser.getUserId(), id, loginUser.getNamespace());
        }

        OkGo.<JsonArray>get(url)
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("QueryRemark")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .execute(new JsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray o, Call call, Response response) {
                        handleSuccess(o, call, response);
                    }

                    public void handleSuccess(JsonArray response, Call call, Response response1) {
                        if (response != null && response.size() != 0) {
                            Iterator<JsonElement> iterator = response.iterator();
                            if (refresh) {
                                // A non-empty refresh replaces the cached remarks. An empty or
                                // failed refresh keeps the old ones.
                                remarkList.clear();
                                while (iterator.hasNext()) {
                                    pageStart++;
                                    JsonElement element = iterator.next();
                                    Gson gson = new Gson();
                                    Object_ContentRemarkList bookResult = gson.fromJson(element, Object_ContentRemarkList.class);
                                    remarkList.add(bookResult);
                                }
                                getView().update2loadData(STATE_REFRESH, remarkList);
                            } else {
                                remarkMoreList.clear();
                                while (iterator.hasNext()) {
                                    pageStart++;
                                    JsonElement element = iterator.next();
                                    Gson gson = new Gson();
                                    Object_ContentRemarkList bookResult = gson.fromJson(element, Object_ContentRemarkList.class);
                                    // Load-more rows are kept only in remarkMoreList, which is
                                    // cleared each time. remarkList therefore holds just the
                                    // refreshed first batch, and only that batch is reachable by
                                    // addFavort's "news" lookup.
                                    remarkMoreList.add(bookResult);
                                }
                                getView().update2loadData(STATE_LOAD_MORE, remarkMoreList);
                            }
                        } else {
                            getView().update2loadData(STATE_EMPTY, null);
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        new SVProgressHUD(getContext()).showErrorWithStatus("网络异常,请检查网络!");
                        getView().update2loadData(STATE_EMPTY, null);
                    }
                });
    }

    //动态 - 删除一条记录
    public void deleteCircle(final String circleId, String uid, String namespace) {
        // The view removes the item before the request is sent. The response handler below does
        // nothing, and no error callback is overridden, so the view is not told if the server
        // rejects the delete.
        getView().update2DeleteCircle(circleId);
        String url = Urls.DeleteDynamicById + "id=%s&lastOperator=%s&namespace=%s";
        OkGo.<String>get(String.format(url, circleId, uid, namespace))
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("DeleteDynamicById")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String responseString, Call call, Response response) {
                        handleResponse(responseString, call, response);
                    }

                    // The server reply is ignored. Any follow-up after a confirmed delete would
                    // have to be added here.
                    public void handleResponse(String response, Call call, Response response2) {

                    }
                });
    }

    //圈子内容 - 删除一条记录
    public void deleteContentCircle(final String circleId, String uid, String namespace) {
        // Same optimistic removal as deleteCircle, but against the content-item delete endpoint.
        getView().update2DeleteCircle(circleId);
        String url = Urls.Read_deleteById + "id=%s&lastOperator=%s&namespace=%s";
        OkGo.<String>get(String.format(url, circleId, uid, namespace))
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("Read_deleteById")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String responseString, Call call, Response response) {
                        handleResponse(responseString, call, response);
                    }

                    public void handleResponse(String response, Call call, Response response2) {

                    }
                });
    }

    //作业 - 删除一条记录
    public void deleteZuoyeCircle(final String circleId, String uid, String namespace) {
        // Task delete: the view removes the row first, then the request runs with the reply
        // unused.
        getView().update2DeleteCircle(circleId);
        String url = Urls.DeleteTask + "id=%s&lastOperator=%s&namespace=%s";
        OkGo.<String>get(String.format(url, circleId, uid, namespace))
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("DeleteTask")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String responseString, Call call, Response response) {
                        handleResponse(responseString, call, response);
                    }

                    public void handleResponse(String response, Call call, Response response2) {

                    }
                });
    }

    //表现 - 删除一条记录
    public void deleteBiaoxianCircle(final String circleId, String uid, String namespace) {
        // Expression delete, following the same remove-first pattern as the other three delete
        // methods.
        getView().update2DeleteCircle(circleId);
        String url = Urls.DelPerformance + "id=%s&lastOperator=%s&namespace=%s";
        OkGo.<String>get(String.format(url, circleId, uid, namespace))
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("DelPerformance")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String responseString, Call call, Response response) {
                        handleResponse(responseString, call, response);
                    }

                    public void handleResponse(String response, Call call, Response response2) {

                    }
                });
    }

    //添加点赞
    public void addFavort(final int circlePosition, String type) {
        // Stays empty if type matches none of the four cases below, and is then passed to OkGo.get
        // as is.
        String url = "";
        // The type chooses which cached list circlePosition indexes. An index outside that list
        // throws IndexOutOfBoundsException before any request is made.
        if (TextUtils.equals(type, "classAdviserSay")) {
            Object_DynamicListByRole dynamicBean = dynamicList.get(circlePosition);
            url = String.format(Urls.InsertGood + "objectId=%d&namespace=%d&operatorUserId=%d&noticeObject=%d&goodType=%s",
                    dynamicBean.getId(), dynamicBean.getNamespace(), loginUser.getUserId(), dynamicBean.getCreateOperator(), type);
        } else if (TextUtils.equals(type, "expression")) {
            Object_BiaoxianListByRole zuoyeBean = biaoxianList.get(circlePosition);
            url = String.format(Urls.InsertGood + "objectId=%d&namespace=%d&operatorUserId=%d&noticeObject=%d&goodType=%s",
                    zuoyeBean.getId(), zuoyeBean.getNamespace(), loginUser.getUserId(), zuoyeBean.getCreateOperator(), type);
        } else if (TextUtils.equals(type, "task")) {
            Object_ZuoyeListByRole zuoyeBean = zuoyeList.get(circlePosition);
            url = String.format(Urls.InsertGood + "objectId=%d&namespace=%d&operatorUserId=%d&noticeObject=%d&goodType=%s",
                    zuoyeBean.getId(), zuoyeBean.getNamespace(), loginUser.getUserId(), zuoyeBean.getCreateOperator(), type);
        } else if (TextUtils.equals(type, "news")) {
            // News positions are shifted by one. For example, circlePosition 3 reads
            // remarkList.get(2), so view position 0 is not a remark row, and position 0 would
            // throw.
            Object_ContentRemarkList contentBean = remarkList.get(circlePosition - 1);
            // For news, the good type sent to the server is "remark" rather than the incoming type
            // string.
            url = String.format(Urls.InsertGood + "objectId=%d&namespace=%d&operatorUserId=%d&noticeObject=%d&goodType=%s",
                    contentBean.getId(), contentBean.getNamespace(), loginUser.getUserId(), contentBean.getCreateOperator(), "remark");
        }


        // Local like entry built from the current user, so the view can show the like without
        // waiting for the server.
        GoodList_Object favortItem = new GoodList_Object();
        favortItem.setCreateOperator(String.valueOf(loginUser.getUserId()));
        favortItem.setNamespace(loginUser.getNamespace());
        // When the logged-in role is "student", the like is shown under the parent's name. Any
        // other role uses the user's own name.
        if (TextUtils.equals(loginUser.getRole(), "student")) {
            favortItem.setUser(loginUser.getParentName());
        } else {
            favortItem.setUser(loginUser.getName());
        }

        // The view is updated before the request. The response is only printed, so a failed
        // request leaves the like shown.
        getView().update2AddFavorite(circlePosition, favortItem);

        OkGo.<String>get(url)
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("InsertGood")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String responseString, Call call, Response response) {
                        handleResponse(responseString, call, response);
                    }

                    public void handleResponse(String response, Call call, Response response2) {
                        // The reply is written to standard output only. Nothing here checks it for
                        // success.
                        System.out.println(response + "");
                    }
                });
    }

    //取消点赞
    public void deleteFavort(final int circlePosition, final String circleId) {
        // The server-side work is left to CircleModel. The view removes the like only when the
        // model reports success through loadSuccess, and circleId is used only for that view
        // update.
        circleModel.deleteFavort(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                getView().update2DeleteFavort(circlePosition, circleId);
            }
        });
    }

    //添加评论
    public void addComment(final String content, final CommentConfig config) {
        // A null config does nothing. Otherwise the comment is sent, and it is added to the view
        // only after a non-empty server reply.
        if (null != config) {
            String newContent = "";
            // The text is encoded for use in the query string. If encoding throws
            // UnsupportedEncodingException, newContent stays empty and the request still goes out
            // with empty content.
            try {
                newContent = Urls.encoder(content);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = Urls.InsertRemark + "objectId=%s&operatorUserId=%s&namespace=%s&noticeObject=%s&remarkType=%s&content=%s&relationUserId=%s";
            // All values are formatted with %s in the order objectId, operatorUserId, namespace,
            // noticeObject, remarkType, encoded content, relationUserId. DialogCallback receives
            // getContext() cast to Activity, so this presenter's context must be an Activity, or
            // the cast throws ClassCastException.
            OkGo.<String>get(String.format(url, config.objectId, config.operatorUserId, config.namespace, config.noticeObject, config.remarkType, newContent, config.relationUserId))
                    .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                    .cacheKey("InsertRemark")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                    .cacheMode(CacheMode.DEFAULT)
                    .execute(new DialogCallback<String>((Activity) getContext(), String.class) {
                        @Override
                        public void onSuccess(String responseString, Call call, Response response) {
                            handleResponse(responseString, call, response);
                        }

                        public void handleResponse(String response, Call call, Response response2) {
                            // An empty or null reply adds nothing to the view. Any non-empty text
                            // counts as success, and its content is not parsed.
                            if (!TextUtils.isEmpty(response)) {
                                System.out.println(response + "");
                                RemarkList_Object commentItem = new RemarkList_Object();
                                // The local item uses the unencoded content. A public comment has
                                // no reply target, so the relation name is null. A commentType
                                // other than PUBLIC or REPLY leaves the item blank but still sends
                                // it to the view.
                                if (config.commentType == CommentConfig.Type.PUBLIC) {
                                    //评论动态
                                    commentItem.setContent(content);
                                    commentItem.setCreateOperator(config.operatorUserId);
                                    // Integer.valueOf throws NumberFormatException if
                                    // config.namespace is not a decimal integer string. The same
                                    // applies to objectId and relationUserId in the reply branch.
                                    commentItem.setNamespace(Integer.valueOf(config.namespace));
                                    commentItem.setName(config.name);
                                    commentItem.setRelationName(null);
                                } else if (config.commentType == CommentConfig.Type.REPLY) {
                                    //回复@TA
                                    commentItem.setCreateOperator(loginUser.getUserId() + "");
                                    // For a reply, the author comes from loginUser rather than
                                    // config.operatorUserId. The item also records who is being
                                    // replied to, so the view can render the reply form.
                                    commentItem.setNamespace(Integer.valueOf(config.namespace));
                                    commentItem.setObjectId(Integer.valueOf(config.objectId));
                                    commentItem.setRelationUserId(Integer.valueOf(config.relationUserId));
                                    commentItem.setContent(content);
                                    commentItem.setName(config.name);
                                    commentItem.setRelationName(config.replyUser);
                                }

                                // config.circlePosition tells the view which row receives the new
                                // comment.
                                getView().update2AddComment(config.circlePosition, commentItem);
                            }
                        }
                    });
        }
    }

    //添加圈子内容 - 评论
    public void addContentComment(final String content, final CommentConfig config) {
        // Like addComment, this encodes the text and does nothing when config is null, but it
        // posts to a different endpoint with fewer parameters.
        if (null != config) {
            String newContent = "";
        try {
            newContent = Urls.encoder(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Here the operator id is sent as createOperator and remarkType as type. noticeObject and
        // relationUserId are not included.
        String url = Urls.Read_insertRemark + "objectId=%s&createOperator=%s&namespace=%s&type=%s&content=%s";
        OkGo.<String>get(String.format(url,
                config.objectId, config.operatorUserId, config.namespace, config.remarkType, newContent))
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("Read_insertRemark")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<String>((Activity) getContext(), String.class) {
                    @Override
                    public void onSuccess(String responseString, Call call, Response response) {
                        handleResponse(responseString, call, response);
                    }

                    public void handleResponse(String response, Call call, Response response2) {
                        if (!TextUtils.isEmpty(response)) {
                            System.out.println("评论 == " + response + "");
                            RemarkList_Object commentItem = new RemarkList_Object();
                            // The item passed to the view has only its name set, to this fixed
                            // string. No content or author is copied into it.
                            commentItem.setName("content_pinlun_00000000000");
                            getView().update2AddComment(config.circlePosition, commentItem);
                        }
                    }
                });
        }
    }

    //删除评论
    public void deleteComment(final int circlePosition, final String commentId, int namespace, String operatorUserId) {
        // The namespace is an int formatted with %d. The comment id and operator id are strings
        // formatted with %s.
        String url = Urls.DeleteRemark + "id=%s&namespace=%d&operatorUserId=%s";
        OkGo.<String>get(String.format(url, commentId, namespace, operatorUserId))
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey("DeleteRemark")            // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String responseString, Call call, Response response) {
                        handleResponse(responseString, call, response);
                    }

                    public void handleResponse(String response, Call call, Response response2) {
                        // Unlike the delete methods above, this view update waits for a successful
                        // reply, and it runs whatever the reply text contains.
                        getView().update2DeleteComment(circlePosition, commentId);
                    }
                });
    }

    //操作EditText
    public void showEditTextBody(CommentConfig commentConfig) {
        // Shows the comment input and hands the view the config that identifies the target. The
        // view is expected to pass that config back into addComment or addContentComment when
        // sending.
        getView().updateEditTextBodyVisible(View.VISIBLE, commentConfig);
    }
}
