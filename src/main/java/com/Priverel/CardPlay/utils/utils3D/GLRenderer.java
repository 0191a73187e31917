package com.Priverel.CardPlay.utils.utils3D;

/**
 * 导览转向模型的渲染：随拖动旋转模型
 */
public class GLRenderer {
    private float angleX;
    private float angleY;

    /**
     * 按下点的 x、拖动的 x 与按下点的 y 转动模型
     */
    public void rotate(float downx, float dx, float downy) {
        // Both angles accumulate across calls and are never reset or wrapped.
        angleY += dx - downx;
        angleX += downy;
    }
}
