package cn.com.obretec.xiaobilin.events;

/**
 * 添加学校的班级成功，只是表示成功，失败采取吐司处理
 *
 */
public class Event_AddSchoolClassFinish {

}
