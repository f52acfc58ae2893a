/*
 * Callbacks raised when a photo is clicked, selected or deselected, each given its path.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.listener;

public interface IPhotoSelectedChangeListener {
    void onClicked(String path);//点击
    void onSelected(String path);//选中
    void onCancel(String path);//取消选中
}
