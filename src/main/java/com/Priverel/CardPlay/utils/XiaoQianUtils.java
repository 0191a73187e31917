/*
 * Older entry points that delegate to Utils for MD5 and URL building, and that turn a video record
 * id into a six-digit card code.
 */
package com.Priverel.CardPlay.utils;

/**
 * 旧版工具：密码摘要、图片地址、卡播密码
 */
public class XiaoQianUtils {

    public static String get32MD5Str(String str) {
        return Utils.md5(str);
    }

    /**
     * 服务器返回的相对路径拼成完整地址
     */
    public static String pinImageUrl(String path) {
        return Utils.spellUrl(path);
    }

    /**
     * 视频记录 id 对应的六位卡播密码，与发送成功页显示的相同
     */
    public static String changeMima(int id) {
        // Offsets the id by 62341, then reads the digits in the order hundred-thousands, tens,
        // ten-thousands, hundreds, thousands, units. For id 1, 62342 gives 0, 4, 6, 3, 2, 2, so
        // the code is "046322". The leading int is joined to "" so the later digits are
        // concatenated rather than added.
        int mima = id + 62341;
        return mima / 100000 % 10 + "" + mima / 10 % 10 + mima / 10000 % 10 + mima / 100 % 10
                + mima / 1000 % 10 + mima % 10;
    }
}
