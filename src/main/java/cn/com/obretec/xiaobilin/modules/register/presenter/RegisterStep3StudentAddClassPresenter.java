/*
 * Sends a join code to the server to attach the registering user to a class or school. joinByCode
 * and joinByCode2 issue the identical GET with the same code, joinType and cache key. They differ
 * only in the model the JSON body is parsed into, Model_JoinCode or Model_JoinCode2, so the caller
 * picks one by the reply shape it expects. Both report progress to addClassView as onNetBefore,
 * then onSuccess or onNetError, then onNetAfter.
 */
package cn.com.obretec.xiaobilin.modules.register.presenter;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.register.RegisterContract;
import cn.com.obretec.xiaobilin.modules.register.model.Model_JoinCode;
import cn.com.obretec.xiaobilin.modules.register.model.Model_JoinCode2;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterStep3StudentAddClassPresenter implements RegisterContract.IRegisterPresenter {

    /**
     * Shared by both request paths and set only in the constructor; every callback calls it
     * without a null check.
     */
    RegisterContract.IRegisterStep3StudentAddClassSchoolView addClassView;

    public RegisterStep3StudentAddClassPresenter(RegisterContract.IRegisterStep3StudentAddClassSchoolView view) {
        this.addClassView = view;
    }

    public void joinByCode(String theCode, String joinType) {
        // theCode and joinType go out as query parameters exactly as given. With NO_CACHE, every
        // call goes to the network.
        GetRequest getRequest = OkGo.get("https://www.campus-register.example/startM/StartRegisterUser_joinClassOrSchool.do?")
                .params("theCode", theCode)
                .params("joinType", joinType)
                .cacheKey(Constant.StartRegisterUser_joinClassOrSchool).cacheMode(CacheMode.NO_CACHE);
        // The tag lets OkGo cancel this presenter's requests together.
        getRequest.tag(this);
        getRequest.execute(new AbstractJsonCallback<Model_JoinCode>(Model_JoinCode.class) {
            @Override
            public void onAfter(Model_JoinCode result, Exception e) {
                super.onAfter(result, e);
                addClassView.onNetAfter();
            }

            @Override
            public void onSuccess(Model_JoinCode result, Call call, Response response) {
                // The parsed model is handed straight to the view. Which onSuccess runs is fixed
                // at compile time by the Model_JoinCode argument type.
                addClassView.onSuccess(result);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                addClassView.onNetBefore();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                String errorMsg = e.getMessage();
                // A null or empty message, or one containing "failed", becomes "Network Error";
                // for example, "timeout" passes through unchanged.
                if (TextUtils.isEmpty(errorMsg) || errorMsg.contains("failed")) {
                    errorMsg = "Network Error";
                }
                addClassView.onNetError(errorMsg);
            }
        });
    }

    /**
     * Identical to joinByCode except for the parse target, Model_JoinCode2.
     */
    public void joinByCode2(String theCode, String joinType) {
        GetRequest getRequest = OkGo.get("https://www.campus-register.example/startM/StartRegisterUser_joinClassOrSchool.do?")
                .params("theCode", theCode)
                .params("joinType", joinType)
                .cacheKey(Constant.StartRegisterUser_joinClassOrSchool).cacheMode(CacheMode.NO_CACHE);
        getRequest.tag(this);
        getRequest.execute(new AbstractJsonCallback<Model_JoinCode2>(Model_JoinCode2.class) {
            @Override
            public void onAfter(Model_JoinCode2 result, Exception e) {
                super.onAfter(result, e);
                addClassView.onNetAfter();
            }

            @Override
            public void onSuccess(Model_JoinCode2 result, Call call, Response response) {
                // The result goes through the same onSuccess name, selected by the Model_JoinCode2
                // argument type.
                addClassView.onSuccess(result);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                addClassView.onNetBefore();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                String errorMsg = e.getMessage();
                if (TextUtils.isEmpty(errorMsg) || errorMsg.contains("failed")) {
                    // Same message mapping as in joinByCode.
                    errorMsg = "Network Error";
                }
                addClassView.onNetError(errorMsg);
            }
        });
    }
}
