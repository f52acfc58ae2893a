/*
 * Submits the student details collected in the last registration step, choosing between two server
 * calls. When joinType is non-empty, it sends a createNewRole request for the existing userId and
 * passes the raw string reply to onSuccess. Otherwise it performs a full regUserInfo registration,
 * DES3-encoding the password first, and passes the JsonArray reply to onSuccess2. Both paths give
 * inputInfoView the same sequence: onNetBefore, then the success callback or onNetError, then
 * onNetAfter.
 */
package cn.com.obretec.xiaobilin.modules.register.presenter;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.register.RegisterContract;
import cn.com.obretec.xiaobilin.utils.Des3;

import com.google.gson.JsonArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterStep4StudentInputInfoPresenter implements RegisterContract.IRegisterPresenter {

    /**
     * Set once in the constructor and called from every callback without a null check.
     */
    RegisterContract.IRegisterStep4StudentInputInfoSchoolView inputInfoView;

    public RegisterStep4StudentInputInfoPresenter(RegisterContract.IRegisterStep4StudentInputInfoSchoolView view) {
        this.inputInfoView = view;
    }

    /**
     * Takes every field either path might need. Each path sends only its own subset: phone,
     * password, verifyCode, studentCode, hasRight and type go out only when registering.
     */
    public void addUserInfo(String hasRight, String phone, String password, String verifyCode,String studentCode,
                            String joinType, String theCode, String userId, String studentName, String familyRelation,
                            String sex, String birthday, String parentName, String classId, String namespace, String type) {

        // A null or empty code is turned into "" so both requests always carry a theCode
        // parameter; for example, null is sent as an empty theCode.
        if (TextUtils.isEmpty(theCode)) {
            theCode = "";
        }
        // The branch depends only on whether joinType is empty. For example, "1" leads to
        // createNewRole, while null or "" leads to full registration.
        if (!TextUtils.isEmpty(joinType)) {
            // This path identifies the account by userId and sends no credentials. The parent's
            // name goes under "name" and the student's under "studentName".
            GetRequest getRequest = OkGo.get("https://www.campus-register.example/startM/StartRegisterUser_createNewRole.do?")
                    .params("theCode", theCode).params("joinType", "0").params("userId", userId)
                    .params("studentName", studentName).params("familyRelation", familyRelation)
                    .params("sex", sex).params("birthday", birthday)
                    .params("name", parentName).params("classId", classId)
                    .params("namespace", namespace).cacheMode(CacheMode.NO_CACHE);
            getRequest.tag(this);
            // The reply is parsed as a plain String.
            getRequest.execute(new AbstractJsonCallback<String>(String.class) {
                @Override
                public void onAfter(String s, Exception e) {
                    super.onAfter(s, e);
                    inputInfoView.onNetAfter();
                }

                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    inputInfoView.onNetBefore();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    String errorMsg = e.getMessage();
                    if (TextUtils.isEmpty(errorMsg) || errorMsg.contains("failed")) {
                        errorMsg = "Network Error";
                    }
                    inputInfoView.onNetError(errorMsg);
                }

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // The string result goes to onSuccess, which keeps it apart from onSuccess2 on
                    // the registration path.
                    inputInfoView.onSuccess(s);
                }
            });
        } else {
            String encodedPassword;
            // If encoding fails, the method returns before any request is built, so the view gets
            // no onNetBefore, onNetAfter or error callback.
            try {
               encodedPassword = Des3.encode(password, "YOUR_DES3_KEY_PLACEHOLDER");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Here the student's name is sent as "name" and the parent's as "parentName", the
            // reverse of the createNewRole mapping above.
            GetRequest getRequest = OkGo.get("https://www.campus-register.example/startM/StartRegisterUser_regUserInfo.do?").params("hasRight", hasRight).params("type",type)
                    .params("studentCode", studentCode).params("phone", phone)
                    .params("password", encodedPassword).params("verifyCode", verifyCode).params("theCode", theCode)
                    .params("userId", userId).params("name", studentName).params("familyRelation", familyRelation)
                    .params("sex", sex).params("birthday", birthday)
                    .params("parentName", parentName).params("classId", classId)
                    .params("namespace", namespace).cacheMode(CacheMode.NO_CACHE);
            getRequest.tag(this);
            getRequest.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
                @Override
                public void onAfter(JsonArray jsonArray, Exception e) {
                    super.onAfter(jsonArray, e);
                    inputInfoView.onNetAfter();
                }

                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    inputInfoView.onNetBefore();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    String errorMsg = e.getMessage();
                    // A null or empty message, or one containing "failed", is shown as "Network
                    // Error"; any other message passes through.
                    if (TextUtils.isEmpty(errorMsg) || errorMsg.contains("failed")) {
                        errorMsg = "Network Error";
                    }
                    inputInfoView.onNetError(errorMsg);
                }

                @Override
                public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                    // The registration result arrives as a JsonArray through onSuccess2.
                    inputInfoView.onSuccess2(jsonArray);
                }
            });
        }

    }
}
