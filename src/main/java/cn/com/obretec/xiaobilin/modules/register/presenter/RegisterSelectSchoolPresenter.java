/*
 * Loads the school list for the registration school picker, filtered by province, city and area
 * and, optionally, by a school name. Both methods send a GET to the same query endpoint with the
 * same cache key and parse the body into a Gson JsonArray. Both report to the one schoolView:
 * onNetBefore at the start, then onSuccess or onNetError, then onNetAfter. Because both deliver
 * results through the same onSuccess, the view cannot tell a name-filtered result from an
 * unfiltered one; each response simply arrives in the order it returns.
 */
package cn.com.obretec.xiaobilin.modules.register.presenter;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.register.RegisterContract;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.google.gson.JsonArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterSelectSchoolPresenter implements RegisterContract.IRegisterPresenter {

    /**
     * Set once in the constructor, and used in every callback without a null check, so it must be
     * non-null.
     */
    RegisterContract.IRegisterSelectSchoolView schoolView;

    public RegisterSelectSchoolPresenter(RegisterContract.IRegisterSelectSchoolView view) {
        this.schoolView = view;
    }

    /**
     * The ids are passed through as strings without checks. Each call runs on its own, so two
     * calls in a row produce two onNetBefore/onNetAfter pairs.
     */
    public void getSchoolList(String provinceId, String cityId, String schoolAreaId) {
        GetRequest getRequest = OkGo.get("https://www.campus-register.example/startM/StartRegisterUser_querySchoolList.do?").params("province", provinceId)
                .params("city", cityId).params("area", schoolAreaId)
                .cacheKey(Constant.StartRegisterUser_querySchoolList).cacheMode(CacheMode.NO_CACHE);
        // The tag lets OkGo cancel this presenter's pending requests as a group.
        getRequest.tag(this);
        getRequest.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onAfter(JsonArray body, Exception e) {
                super.onAfter(body, e);
                schoolView.onNetAfter();;
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                schoolView.onNetBefore();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                String errorMsg = e.getMessage();
                // An empty message or one mentioning "failed" is replaced with "Network Error";
                // any other message, such as "timeout", is shown unchanged.
                if (TextUtils.isEmpty(errorMsg) || errorMsg.contains("failed")) {
                    errorMsg = "Network Error";
                }
                schoolView.onNetError(errorMsg);
            }

            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                // The array is handed over as is; reading school entries from it is left to the
                // view.
                schoolView.onSuccess(jsonArray);
            }
        });
    }

    /**
     * Sends the same request as getSchoolList plus a schoolName parameter, so the server can
     * narrow the list by name. The results go to the same onSuccess.
     */
    public void getSchoolListByWord(String provinceId, String cityId, String schoolAreaId, String schoolName) {

        GetRequest getRequest = OkGo.get("https://www.campus-register.example/startM/StartRegisterUser_querySchoolList.do?").params("province", provinceId)
                .params("city", cityId).params("area", schoolAreaId).params("schoolName", schoolName)
                .cacheKey(Constant.StartRegisterUser_querySchoolList).cacheMode(CacheMode.NO_CACHE);
        getRequest.tag(this);
        getRequest.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onAfter(JsonArray body, Exception e) {
                super.onAfter(body, e);
                schoolView.onNetAfter();;
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                schoolView.onNetBefore();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                String errorMsg = e.getMessage();
                if (TextUtils.isEmpty(errorMsg) || errorMsg.contains("failed")) {
                    errorMsg = "Network Error";
                }
                // Uses the same message mapping as the unfiltered query.
                schoolView.onNetError(errorMsg);
            }

            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                schoolView.onSuccess(jsonArray);
            }
        });
    }
}
