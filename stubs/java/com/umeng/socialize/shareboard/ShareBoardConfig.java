/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which can't be had here: how the share
 * board looks. The stand-in board uses its title and cancel button.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_CIRCULAR = 1;

    String titleText = "";
    boolean cancelButtonVisible;

    /**
     * This setting is ignored here, whereas Umeng's board uses it to place itself.
     */
    public void setShareboardPostion(int position) {
    }

    public void setMenuItemBackgroundShape(int shape) {
    }

    public void setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
    }

    public void setTitleText(String title) {
        titleText = title;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }
}
