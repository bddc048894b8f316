package e1;

import android.view.View;

import org.welbenix.android.DisplayInfo;

/**
 * Adapta medidas de um desenho de 1920 px de largura à tela.
 */
public class ScreenAdapter {
    public static final int DESIGN_WIDTH = 1920;

    /**
     * Medida do desenho em px da tela.
     */
    public static int scaleSize(int px) {
        return px * DisplayInfo.screenWidth / DESIGN_WIDTH;
    }

    /**
     * Dá à view um espaçamento interno, na horizontal e na vertical, de medidas do desenho (x10 px).
     */
    public static void adaptView(View view, int horizontal, int vertical) {
        int h = scaleSize(horizontal * 10), v = scaleSize(vertical * 10);
        view.setPadding(h, v, h, v);
    }
}
