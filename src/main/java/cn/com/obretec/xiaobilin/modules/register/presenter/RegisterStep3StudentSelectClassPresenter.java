/*
 * Feeds the grade and class pickers of the student registration step. getGradeList requests the
 * grades of a school, and getClassList requests the classes of one grade in that school. Both send
 * the school id under the parameter name "namespace", parse the reply into a JsonArray and report
 * to selectClassView. They share onNetBefore, onNetError and onNetAfter but deliver results
 * through separate callbacks, so the view can tell which list arrived even when both requests are
 * in flight.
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

public class RegisterStep3StudentSelectClassPresenter implements RegisterContract.IRegisterPresenter {

    /**
     * Set once in the constructor and used in every callback without a null check.
     */
    RegisterContract.IRegisterStep3StudentSelectClassSchoolView selectClassView;

    public RegisterStep3StudentSelectClassPresenter(RegisterContract.IRegisterStep3StudentSelectClassSchoolView view) {
        this.selectClassView = view;
    }

    public void getClassList(String schoolId, String gradeId) {
        // schoolId is sent as "namespace" and gradeId as "grade"; neither value is checked here.
        GetRequest getRequest = OkGo.get("https://www.campus-register.example/startM/StartRegisterUser_queryClassList.do?").params("namespace", schoolId)
                .params("grade", gradeId)
                .cacheKey(Constant.StartRegisterUser_queryClassList).cacheMode(CacheMode.NO_CACHE);
        // The tag allows OkGo to cancel all of this presenter's requests at once.
        getRequest.tag(this);
        getRequest.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onAfter(JsonArray body, Exception e) {
                super.onAfter(body, e);
                selectClassView.onNetAfter();
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                selectClassView.onNetBefore();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                String errorMsg = e.getMessage();
                // An empty message or one containing "failed" becomes "Network Error"; any other
                // text is shown as is.
                if (TextUtils.isEmpty(errorMsg) || errorMsg.contains("failed")) {
                    errorMsg = "Network Error";
                }
                selectClassView.onNetError(errorMsg);
            }

            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                // Classes go to onClassSuccess, which keeps them apart from grade results.
                selectClassView.onClassSuccess(jsonArray);
            }
        });
    }

    public void getGradeList(String schoolId) {
        // Grades need only the school id. With NO_CACHE, the cache key constant is never used to
        // serve a stored reply.
        GetRequest getRequest = OkGo.get("https://www.campus-register.example/startM/StartRegisterUser_queryGradeByNamespace.do?")
                .params("namespace", schoolId)
                .cacheKey(Constant.StartRegisterUser_queryGradeByNamespace).cacheMode(CacheMode.NO_CACHE);
        getRequest.tag(this);
        getRequest.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
            @Override
            public void onAfter(JsonArray body, Exception e) {
                super.onAfter(body, e);
                selectClassView.onNetAfter();
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                selectClassView.onNetBefore();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                String errorMsg = e.getMessage();
                if (TextUtils.isEmpty(errorMsg) || errorMsg.contains("failed")) {
                    errorMsg = "Network Error";
                }
                selectClassView.onNetError(errorMsg);
            }

            @Override
            public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                // Grades go to onGradeSuccess, not onClassSuccess.
                selectClassView.onGradeSuccess(jsonArray);
            }
        });
    }
}
