/*
 * Groups the callbacks between the registration screens and their presenters. Each nested view
 * interface extends IBaseView and declares the success results for one step, passed either as a
 * raw JsonArray or as a join-code model. IRegisterPresenter adds nothing beyond IBasePresenter.
 */
package cn.com.obretec.xiaobilin.modules.register;

import cn.com.obretec.xiaobilin.base.IBasePresenter;
import cn.com.obretec.xiaobilin.base.IBaseView;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;
import cn.com.obretec.xiaobilin.modules.register.model.Model_JoinCode;
import cn.com.obretec.xiaobilin.modules.register.model.Model_JoinCode2;

import com.google.gson.JsonArray;

/**
 * @description 注册相关功能接口
 */

public interface RegisterContract {
    interface IRegisterView extends IBaseView {
        void onSuccessSendVerifyCode(String verifyCode);    //获取验证码成功
        void onSuccessRegister(Object_UserInfo objectUserInfo);   //注册成功
    }

    interface IRegisterPresenter extends IBasePresenter {

    }

    //选择学校
    interface IRegisterSelectSchoolView extends IBaseView {
        void onSuccess(JsonArray objects);
    }

    //学生身份选择学校里的班级
    interface IRegisterStep3StudentSelectClassSchoolView extends IBaseView {
        void onClassSuccess(JsonArray object);
        void onGradeSuccess(JsonArray object);
    }

    //学生身份选择学校里的班级2
    interface IRegisterStep3StudentAddClassSchoolView extends IBaseView {
        /**
         * These two overloads differ only in parameter type, so a call passing a plain null is
         * ambiguous and needs a cast to pick one.
         */
        void onSuccess(Model_JoinCode object);
        void onSuccess(Model_JoinCode2 object);
    }

    //学生身份完善信息
    interface IRegisterStep4StudentInputInfoSchoolView extends IBaseView {
        /**
         * The two callbacks differ in name, not just type, because one takes a String result and
         * the other a JsonArray list.
         */
        void onSuccess(String data);
        void onSuccess2(JsonArray object);   //获取孩子信息列表
    }

    //老师身份完善信息
    interface IRegisterStep4TeacherInputInfoSchoolView extends IBaseView {
        void onSuccess(JsonArray object);   //修改成功
    }
}
