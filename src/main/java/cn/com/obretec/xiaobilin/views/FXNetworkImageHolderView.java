package cn.com.obretec.xiaobilin.views;

/**
 * Banner page of the discover screen: the same picture page as {@link NetworkImageHolderView}.
 */
public class FXNetworkImageHolderView extends NetworkImageHolderView {
}
