/*
 * Carries one Model_Register_School. The constructor and setter store the reference as given, and
 * the getter returns that same object, so later changes to it are visible through this holder.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.register.model.Model_Register_School;

public class Event_Register_SelectSchoolFinish {
    Model_Register_School model_register_school;

    public Event_Register_SelectSchoolFinish(Model_Register_School model_register_school){
        this.model_register_school = model_register_school;
    }

    public Model_Register_School getModel_register_school() {
        return model_register_school;
    }

    public void setModel_register_school(Model_Register_School model_register_school) {
        this.model_register_school = model_register_school;
    }
}
