/*
 * Shows a text message in a floating PopupWindow at the top-right of the screen, over a given
 * FrameLayout. The instance holds only the parent view and the most recent window. showMessage
 * inflates the layout, scales its views and text sizes through ScreenAdapter, sizes the window
 * from the screen width and shows it. With Gravity.TOP | Gravity.RIGHT, the offsets 20 and 60 are
 * measured from the right and top edges.
 */
package app.channels;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.grupopanda.lite.R;
import com.tencent.mars.xlog.Log;

import e1.ScreenAdapter;

import f2.StringCipher;

import org.welbenix.android.DisplayInfo;

/**
 * 消息弹窗
 * 字符串加密
 *
 */
public class MessagePopup {
    public static final String TAG = StringCipher.decrypt("");
    /**
     * Replaced on every showMessage call; this method does not dismiss an earlier window.
     */
    public PopupWindow popupWindow;
    public FrameLayout parentView;

    public MessagePopup(FrameLayout layout) {
        this.parentView = layout;
    }

    /**
     * Static and takes the instance explicitly; parentView must already be attached to a window,
     * since showAtLocation uses its window token.
     */
    public static void showMessage(final MessagePopup messagePopup, String message, Context context) {
        /*
          获取要悬浮的布局
         */
        View layout = View.inflate(context, R.layout.layout_bsmessage1, null);
        // Multiplying before dividing keeps precision in integer math: a 1080-pixel screen with a
        // design width of 1920 gives 1080*530/1920 = 298.
        final int width = DisplayInfo.screenWidth * 530 / ScreenAdapter.DESIGN_WIDTH;

        Log.i(StringCipher.decrypt(""), android.support.v4.media.a_2.i("", new StringBuilder(), width));

        /*
        对控件适配
         */
        ScreenAdapter.adaptView(layout, 3, 2);
        /*
        创建 PopupWindow对象，其中：
        第一个参数是用于PopupWindow中显示的布局
        第二个参数是PopupWindow的宽度
        第三个参数是PopupWindow的高度
         */
        messagePopup.popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Title and body sizes below are set in raw pixels, so the scaled values are not
        // multiplied again by the display density.
        TextView body = messagePopup.popupWindow.getContentView().findViewById(R.id.message_body);
        ((TextView) messagePopup.popupWindow.getContentView().findViewById(R.id.message_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleSize(30));
        body.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleSize(28));

        body.setText(message);
        messagePopup.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //消失动画
        messagePopup.popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        //获取某个控件的左上角坐标,(x,y)为坐标值
        int[] location = new int[2];
        messagePopup.parentView.getLocationOnScreen(location);
        // (x,y)即为popwindow显示的自定义位置
        messagePopup.popupWindow.showAtLocation(messagePopup.parentView, Gravity.TOP | Gravity.RIGHT, 20, 60);
    }
}
