/*
 * Button codes that CommonCustDialog passes to onClicked for its confirm and cancel buttons.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.view;

/** 
 * @ClassName: OnCommonDialogListener 
 */

public interface OnCommonDialogListener {

	public final static int CONFRIM_TYPE = 1;
	
	public final static int CANCEL_TYPE = 2;
	
	public void onClicked(int btnType);
}
