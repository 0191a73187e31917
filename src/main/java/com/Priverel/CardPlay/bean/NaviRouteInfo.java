/*
 * Carries one navigation route and flattens it into one delimited string through toString. The
 * route holds distances, ferry state, prompt text, the start, end and next main-road points, and a
 * list of regular points. Each pointInfo writes itself as a comma-separated group ended by '#',
 * and the outer toString joins those groups after a header.
 */
package com.Priverel.CardPlay.bean;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//完整的导航路线路径数据类
public class NaviRouteInfo implements Serializable {
    //封装点 信息
    public static class pointInfo implements Serializable {
        public LatLng mLatLng;
        public int isEnd;
        public double angle;

        public pointInfo(LatLng mLatLng, int isEnd, double angle) {
            this.mLatLng = mLatLng;
            this.isEnd = isEnd;
            this.angle = angle;
        }

        /**
         * For example, longitude 116.4, latitude 39.9, isEnd 0 and angle 90.0 give
         * "116.4,39.9,0,90.0#".
         */
        @Override
        public String toString() {
            //常规点 经度，纬度，isEnd，angle
            return mLatLng.longitude + "," + mLatLng.latitude + "," + isEnd + "," + angle + "#";
        }
    }

    public double totalDistance;//总距离
    public double currentDistance;//当前距离
    public int isWheel = 0;//轮渡标识 0=不是在轮渡 ；1=轮渡在等候态；2=轮渡在航行态
    public boolean isTishi = false;//是否提示
    public int direction = 0;//角度
    public int sectionId = 0;//主路id 当前道路数组索引
    public String tishiInfo = "沿当前道路直行";//提示话术

    public List<pointInfo> wheelPoint = new ArrayList<pointInfo>();//每条道路 只有航行态才带有
    public List<pointInfo> mPointInfos = new ArrayList<pointInfo>();//每条道路 常规点点组

    public LatLng startLatLng;//起点
    public LatLng endLatLng;//终点
    public LatLng endSectionLatLng;//下一条主路起始点

    //序列化为字符串
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mPointInfos.size(); i++) {
            pointInfo info = mPointInfos.get(i);
            // The last point is written inline, ending with "!0" instead of '#', so two points
            // give "a,b,0,0.0#c,d,1,45.0!0". An empty list leaves this segment empty.
            if (i == mPointInfos.size() - 1) {
                //最后一个点 末尾拼接 "!0"
                stringBuffer.append(info.mLatLng.longitude + "," + info.mLatLng.latitude + "," + info.isEnd + "," + info.angle + "!0");
            } else {
                stringBuffer.append(info.toString());
            }
        }
        // The header fields are joined by ';', then '!', the start and end coordinates, '#', the
        // next main-road start, '#' and the points. startLatLng, endLatLng and endSectionLatLng
        // must be set before this call or it throws NullPointerException. wheelPoint and isTishi
        // are not written.
        return totalDistance + ";" + currentDistance + ";" + isWheel + ";" + direction + ";" + sectionId + ";" + tishiInfo + "!" +
                startLatLng.longitude + "," + startLatLng.latitude + "," + endLatLng.longitude + "," + endLatLng.latitude + "#" + endSectionLatLng.longitude + "," + endSectionLatLng.latitude +
                "#" + stringBuffer.toString();
    }
}
