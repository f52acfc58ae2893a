/*
 * Completes a like removal synchronously: the listener, when one is given, is called at once with
 * null as its data.
 */
package cn.com.obretec.xiaobilin.views.mvp.modle;

/**
 * Local model of the class circle. Removing a like needs no server call here, so it reports
 * success straight away; the presenter then updates the list.
 */
public class CircleModel {

    public void deleteFavort(IDataRequestListener listener) {
        if (listener != null) {
            listener.loadSuccess(null);
        }
    }
}
