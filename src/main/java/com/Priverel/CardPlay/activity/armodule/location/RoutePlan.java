/*
 * Plans a walking route with Baidu route search, then follows the user along it to produce turn
 * prompts for display and speech. startWalkRoute sends the search. The result callback builds a
 * static NaviRouteInfo: mPointInfos holds the route resampled every 2.5 m, and wheelPoint holds
 * segment start points as candidate turns. It then hands the info to the WalkingRouteListener.
 * Each location fix goes to updateRouteInfo, which snaps it to the route, trims passed points and
 * moves between straight, approaching-turn and arrival states. updateRouteInfo needs a finished
 * route first.
 */
package com.Priverel.CardPlay.activity.armodule.location;

import android.support.annotation.Nullable;

import com.Priverel.CardPlay.activity.armodule.service.TtSpeech;
import com.Priverel.CardPlay.bean.NaviRouteInfo;
import com.Priverel.CardPlay.bean.PoiEntry;
import com.Priverel.CardPlay.utils.LogUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Iterator;
import java.util.List;

public class RoutePlan {
    /**
     * Spacing in metres between resampled route points; setgoStraight also counts each remaining
     * point as this many metres.
     */
    private final double STEP_DISTANCE = 2.5;
    /**
     * Static, so every RoutePlan shares it. It is replaced on each route result and set to null on
     * arrival, so fixes must not be fed in again until a new route arrives.
     */
    public static NaviRouteInfo mNaviRouteInfo;
    WalkingRouteListener routeListener;
    /**
     * Only read in delOutPoint, where true also removes the matched point and not just those
     * before it.
     */
    private boolean isNavigation = false;
    private TtSpeech mTtSpeech;

    /**
     * Distance in metres to the wheel point within which the turn model fields are set and the
     * turn can be completed.
     */
    private final double SHOW_MODEL_WHEEL = 12;
    /**
     * Distance in metres to the section end below which the approaching-turn state (isTishi)
     * begins.
     */
    private final double WHEEL_SPEECH = 25;
    /**
     * Keeps tsSpeech to one announcement per turn; it is null until the first route result sets it
     * false.
     */
    private Boolean isSpeechWhell;

    /**
     * Display prompts: index 0 straight ahead, 1 turn left, 2 turn right, matching
     * showCornerModel's direction codes.
     */
    private String[] tishiinfo = new String[]{"沿当前道路直行","前方路口左转","前方路口右转","到达终点附近,请留意"};

    public RoutePlan(WalkingRouteListener listener, TtSpeech ttSpeech) {
        routeListener = listener;
        mTtSpeech = ttSpeech;
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();
                // Only the first route line is used; when there are no lines the listener receives
                // null.
                if (routeLines.size() != 0) {
                    isSpeechWhell = false;
                    mNaviRouteInfo = new NaviRouteInfo();
                    WalkingRouteLine walkingRouteLine = routeLines.get(0);
                    //当前终点的距离
                    mNaviRouteInfo.totalDistance = walkingRouteLine.getDistance();
                    mNaviRouteInfo.currentDistance = walkingRouteLine.getDistance();
                    mNaviRouteInfo.startLatLng = walkingRouteLine.getStarting().getLocation();
                    mNaviRouteInfo.endLatLng = walkingRouteLine.getTerminal().getLocation() ;
                    WalkingRouteLine.WalkingStep walkingStep = walkingRouteLine.getAllStep().get(0);
                    boolean isOnlyWalkOne = false;
                    if (walkingRouteLine.getAllStep().size() == 1) {
                        isOnlyWalkOne = true;
                    }
                    // Way points of the first step are taken in consecutive pairs. Each pair puts
                    // its start into wheelPoint and its points into mPointInfos. Only for a
                    // one-step route does the final pair also add its end point and flag its
                    // points with endPath 1.
                    int firstPointCount = walkingStep.getWayPoints().size();
                    //抽取wheel 的位置数据,或者计算出第一转向所在的距离
                    for (int i = 0; i < firstPointCount - 1; i++) {
                        if (i == firstPointCount - 2 && isOnlyWalkOne) { //last
                            calculateStepPoint(walkingStep.getWayPoints().get(i), walkingStep.getWayPoints().get(i + 1), 1, true);
                        } else {
                            calculateStepPoint(walkingStep.getWayPoints().get(i), walkingStep.getWayPoints().get(i + 1), 0, false);
                        }

                    }
                    // The route start is the first wheel point but not a turn, so it is dropped
                    // when another remains. Example: points A, B, C give wheelPoint [A, B], then B
                    // becomes the end of the current straight section.
                    if (mNaviRouteInfo.wheelPoint.size() >= 2) {
                        mNaviRouteInfo.wheelPoint.remove(0);
                    }
                    //SectionLat
                    mNaviRouteInfo.endSectionLatLng = mNaviRouteInfo.wheelPoint.get(0).mLatLng;
                    if (isOnlyWalkOne) {
                        //直接返回结果
                        listener.RouteResult(mNaviRouteInfo);
                    } else {
                        // lastWayPoint carries over between steps, so each step's first point
                        // pairs with the previous step's last. If a step starts where the previous
                        // one ended, that pair has zero length and adds only its start point. The
                        // very last way point of the last step closes the final segment.
                        LatLng lastWayPoint = walkingStep.getWayPoints().get(firstPointCount - 1);
                        int routeNum = walkingRouteLine.getAllStep().size();
                        for (int i = 1; i < routeNum; i++) {
                            WalkingRouteLine.WalkingStep walkingSt = walkingRouteLine.getAllStep().get(i);
                            for (int j = 0; j < walkingSt.getWayPoints().size(); j++) {
                                if (i == routeNum - 1 && j == walkingSt.getWayPoints().size() - 1) {
                                    calculateStepPoint(lastWayPoint, walkingSt.getWayPoints().get(j), 1, true);
                                } else {
                                    calculateStepPoint(lastWayPoint, walkingSt.getWayPoints().get(j), 0, false);
                                }
                                lastWayPoint = walkingSt.getWayPoints().get(j);
                            }
                        }
                        listener.RouteResult(mNaviRouteInfo);
                    }
                } else {
                    listener.RouteResult(null);
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });
    }

    private RoutePlanSearch mRoutePlanSearch;

    public void startWalkRoute(PoiEntry poiEntry) {

        LatLng latLng_start =new LatLng(poiEntry.getFromLat(),poiEntry.getFromLon());
        LatLng latLng_end =new LatLng(poiEntry.getToLat(),poiEntry.getToLon());

        PlanNode stNode = PlanNode.withLocation(latLng_start);
        PlanNode edNode = PlanNode.withLocation(latLng_end);
        mRoutePlanSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(edNode));

    }

    /**
     * Resamples one segment. The start point goes into both lists, then pointNum-1 points,
     * linearly interpolated in latitude and longitude, go into mPointInfos. For the last segment
     * the end point also goes into both lists. Every point carries the segment's bearing and
     * endPath. Example: a 7 m segment gives pointNum 2 (7/2.5 truncated), so the start and one
     * midpoint are added; under 2.5 m only the start is added.
     */
    public void calculateStepPoint(LatLng start, LatLng end, int endPath, boolean isLastSegment) {
        int pointNum = (int) (getDistance(start, end) / STEP_DISTANCE);
        double angle = getAngle(start, end);
        NaviRouteInfo.pointInfo startInfo = new NaviRouteInfo.pointInfo(start, endPath, angle);
        mNaviRouteInfo.wheelPoint.add(startInfo);
        mNaviRouteInfo.mPointInfos.add(startInfo);
        if (pointNum > 0) {
            for (int i = 1; i < pointNum; i++) {
                double diffX = (end.latitude - start.latitude) / (pointNum) * i;
                double diffY = (end.longitude - start.longitude) / (pointNum) * i;
                double resultLat = start.latitude + diffX;
                double resultLon = start.longitude + diffY;
                LatLng latLng = new LatLng(resultLat, resultLon);
                NaviRouteInfo.pointInfo stepInfo = new NaviRouteInfo.pointInfo(latLng, endPath, angle);
                mNaviRouteInfo.mPointInfos.add(stepInfo);
            }
        }
        if (isLastSegment) {
            NaviRouteInfo.pointInfo endInfo = new NaviRouteInfo.pointInfo(end, endPath, angle);
            mNaviRouteInfo.mPointInfos.add(endInfo);
            mNaviRouteInfo.wheelPoint.add(endInfo);
        }
    }

    /**
     * Straight-line distance in metres from Baidu's DistanceUtil.
     */
    public static double getDistance(LatLng start, LatLng end) {
        return DistanceUtil.getDistance(start, end);
    }



    /**
     * Initial great-circle bearing in whole degrees, 0 at north and clockwise. Negative results
     * get 360 added and intValue truncates. Example: due east gives 90, and due west gives -90,
     * which becomes 270.
     */
    private int getAngle(LatLng startPoint, LatLng endPoint) {
        // 三角函数需要弧度
        double startLat = Math.toRadians(startPoint.latitude);
        double endLat = Math.toRadians(endPoint.latitude);
        double diffLon = Math.toRadians(endPoint.longitude - startPoint.longitude);
        double y = Math.sin(diffLon) * Math.cos(endLat);
        double x = Math.cos(startLat) * Math.sin(endLat)
                - Math.sin(startLat) * Math.cos(endLat) * Math.cos(diffLon);
        Double brng = Math.atan2(y, x);
        brng = Math.toDegrees(brng);
        if (brng < 0)
            brng = brng + 360;
        return brng.intValue();
    }

    public void onDestory() {
        // Releases the Baidu route search created in the constructor.
        mRoutePlanSearch.destroy();
    }

    /**
     * Walks mPointInfos from the head while the distance to the fix keeps shrinking and returns
     * the point just before it first grows. Example: distances 9, 6, 4, 5 return the third point.
     * It returns null when the distance never grows or one point is left, and throws on an empty
     * list. Trimming keeps the head near the user, so this finds the nearest point ahead.
     */
    public NaviRouteInfo.pointInfo sorptionLocation(double lon, double lat) {
        NaviRouteInfo.pointInfo currentPoint = null;
        LogUtils.i("开始更新路线");
        double distance_1 = getDistance(new LatLng(lat, lon), mNaviRouteInfo.mPointInfos.get(0).mLatLng);
        for (int i = 0; i < mNaviRouteInfo.mPointInfos.size() - 1; i++) {
            double distance_2 = getDistance(new LatLng(lat, lon), mNaviRouteInfo.mPointInfos.get(i + 1).mLatLng);
            if (Math.abs(distance_1) < Math.abs(distance_2)) {
                currentPoint = mNaviRouteInfo.mPointInfos.get(i);
                break;
            } else {
                distance_1 = distance_2;
            }
        }
        if(currentPoint == null){
            return null;
        }
        return currentPoint;
    }

    /**
     * 删除经过的点
     *
     * @param currentPoint
     * @return NewPoint
     */
    @Nullable
    private NaviRouteInfo.pointInfo delOutPoint(NaviRouteInfo.pointInfo currentPoint) {
        // Removes every point before currentPoint (matched by identity) and returns currentPoint.
        // If currentPoint is not in the list, the list is emptied and the last point seen is
        // returned, or null if the list was already empty.
        NaviRouteInfo.pointInfo pointInfo = null;
        for (Iterator<NaviRouteInfo.pointInfo> iterator = mNaviRouteInfo.mPointInfos.iterator(); iterator.hasNext(); ) {
            NaviRouteInfo.pointInfo next = iterator.next();
            pointInfo = next;
            // The point itself is matched; everything before the match is removed.
            if (currentPoint != next) {
                iterator.remove();
            } else {
                // Without isNavigation the matched point stays as the new head, which is where
                // sorptionLocation starts its next search.
                if(isNavigation){
                    iterator.remove();
                }
                break;
            }
        }
        return pointInfo;
    }

    public void setgoStraight() {
        // Straight mode: no turn model, direction 0, the straight prompt, and remaining distance
        // estimated from all points left. Example: 40 points give 100 m.
        mNaviRouteInfo.isWheel = 0;
        mNaviRouteInfo.direction = 0;
        mNaviRouteInfo.currentDistance = mNaviRouteInfo.mPointInfos.size() * STEP_DISTANCE;
        mNaviRouteInfo.tishiInfo = tishiinfo[0];
    }


    /**
     * Runs once per location fix and returns the shared info updated for display, or null once the
     * destination is reached. A failed snap returns the info unchanged.
     */
    public NaviRouteInfo updateRouteInfo(double lon, double lat) {
        //首先做吸附
        NaviRouteInfo.pointInfo currentPoint = sorptionLocation(lon, lat);

        if (currentPoint == null) {
            LogUtils.i("吸附失败");
            return mNaviRouteInfo;
        } else if (currentPoint.isEnd == 0) {
            // Distance from the snapped point to the next wheel point, which is the end of the
            // current straight section.
            double distance = getDistance(currentPoint.mLatLng, mNaviRouteInfo.endSectionLatLng);
            if (mNaviRouteInfo.isTishi) { //判断是否还在语音提示

                //添加语音提示
                LogUtils.i("处于语音提示");
                //首先判断将line 里面的点全部减少
                NaviRouteInfo.pointInfo wheelPoint = mNaviRouteInfo.wheelPoint.get(0);
                // The turn test uses three points: the snapped point, the wheel point, and the
                // point right after the wheel point, which gives the outgoing direction. This
                // needs the wheel point still in mPointInfos with a point after it.
                int i = mNaviRouteInfo.mPointInfos.indexOf(wheelPoint);
                int diretion = speechCorner((int) distance, currentPoint, wheelPoint, mNaviRouteInfo.mPointInfos.get(i+1));
                // When the snap lands on the wheel point itself nothing is cut, so the wheel point
                // stays in the list for the indexOf on later fixes.
                if(currentPoint != wheelPoint){
                    delOutPoint(currentPoint);
                }
                LatLng dingLatLon = new LatLng(lat, lon);
                // Distance from the raw fix to the point past the turn, compared below with the
                // snapped point's distance to the turn.
                double nextDistance = getDistance(dingLatLon,mNaviRouteInfo.mPointInfos.get(i+1).mLatLng);
                // Not when speechCorner found the join straight and already passed its wheel point.
                if (mNaviRouteInfo.isTishi && distance <= SHOW_MODEL_WHEEL) {
                    // 开启模型
                    showCornerModel(diretion);
                    // 转向提示
                    //当前坐标点是否 大于下一个点的距离
                    if (nextDistance <= distance) {
                        //更新所有的数据 删除wheel数据,并且更新sectionLatLon数据
                        //删除掉自己需要经过的点
                        delOutPoint(mNaviRouteInfo.wheelPoint.get(0));
                        //更新wheel
                        mNaviRouteInfo.wheelPoint.remove(0);
                        //更新sectionLatLon
                        mNaviRouteInfo.endSectionLatLng = mNaviRouteInfo.wheelPoint.get(0).mLatLng;
                        // The turn counts as done once the fix is no farther from the point past
                        // it than the snapped point is from the turn, e.g. 6 m against 8 m. Points
                        // up to the wheel point are cut, the next wheel point becomes the section
                        // end, and state returns to straight with speech re-armed.
                        setgoStraight();
                        isSpeechWhell = false;
                        mNaviRouteInfo.isTishi = false;
                        return mNaviRouteInfo;
                    }

                }
                // Still approaching. Within 12 m showCornerModel has replaced the prompt with the
                // plain turn text; farther out the distance prompt set by speechCorner stays.
                return mNaviRouteInfo;
            } else {
                //播报提示
                // 还在直行中
                delOutPoint(currentPoint);
                // Entering the approach state here only takes effect on the next fix, when the
                // isTishi branch calls speechCorner.
                if (distance < WHEEL_SPEECH) {
                    mNaviRouteInfo.isTishi = true;
                }
                setgoStraight();
                return mNaviRouteInfo;
            }
        } else {
            // On the final segment, arrival is declared when the remaining distance from the last
            // setgoStraight, or the route total before any fix, is 10 m or less, that is about 4
            // points. The side is judged from the snapped point, the section end and the
            // destination.
            if (mNaviRouteInfo.currentDistance <= 10) {
                mNaviRouteInfo.currentDistance = 0;
                double judgeDiretion = judgeDiretion(currentPoint.mLatLng, mNaviRouteInfo.endSectionLatLng, mNaviRouteInfo.endLatLng);
                String spString = null;
                if (judgeDiretion > 0) {
                    spString = "到达终点,终点在您右边";
                } else {
                    spString = "到达终点,终点在您左边" ;
                }
                // After speaking and notifying, the shared info is cleared; the null return tells
                // the caller navigation is over.
                mTtSpeech.speech(spString);
                routeListener.NaviFinish();
                mNaviRouteInfo=null;
                return null;
            } else {
                // Not close yet: trimming and setgoStraight refresh the remaining distance that
                // the next fix's arrival check reads.
                delOutPoint(currentPoint);
                setgoStraight();
                return mNaviRouteInfo;
            }
        }
    }








    /**
     * pointInfo must hold the snapped point, the wheel point and the point after it, in that
     * order. Returns 1 for left, 2 for right, 0 for straight or no turn. The bearing difference
     * compares the wheel point's outgoing segment with the snapped point's segment.
     */
    public int speechCorner(int dis, NaviRouteInfo.pointInfo... pointInfo) {
        double judge = judgeDiretion(pointInfo[0].mLatLng, pointInfo[1].mLatLng, pointInfo[2].mLatLng);
        double diffAngle = pointInfo[1].angle - pointInfo[0].angle;
        // A bearing change over 45 degrees either way round (so 350 to 10 is 20) is treated as a
        // turn; smaller changes skip the turn point as straight.
        if (Math.abs(diffAngle) > 45 && Math.abs(diffAngle) < 315) {
            if (judge > 0) { //right
                // The spoken distance is dis minus 10 and the shown distance is |dis - 12|, so 20
                // m gives 10 and 8. Only the first call per turn speaks; later fixes just refresh
                // the shown text.
                tsSpeech("前方" + (dis - 10) + "米处右拐");
                mNaviRouteInfo.tishiInfo = "前方"+ (int)Math.abs(dis - 12) + "米处右拐";
                return 2;
            } else if (judge < 0) {//left
                tsSpeech("前方" + (dis - 10) + "米处左拐");
                mNaviRouteInfo.tishiInfo = "前方"+ (int)Math.abs(dis - 12) + "米处左拐";
                return 1;
            }
            //三角形的面积为0的情况,三点共线,直行
        } else {
            // The skipped wheel point leaves wheelPoint and the next one becomes the section end,
            // but it stays in mPointInfos. Clearing isTishi sends updateRouteInfo back to straight
            // tracking.
            tsSpeech(tishiinfo[0]);
            setgoStraight();
            mNaviRouteInfo.wheelPoint.remove(0);
            //update end sectionLatlon
            mNaviRouteInfo.endSectionLatLng = mNaviRouteInfo.wheelPoint.get(0).mLatLng;
            isSpeechWhell = false;
            mNaviRouteInfo.isTishi = false;

        }
        // A turn-sized bearing change with a zero cross product also returns 0, leaving the
        // approach state as it was.
        return 0;
    }

    /**
     * @param diretion 1 左转, 2 右转
     */
    private void showCornerModel(int diretion) {
        // Any other direction, including 0 from a straight result, leaves the fields as
        // setgoStraight set them.
        switch (diretion) {
            case 1:
                mNaviRouteInfo.isWheel = 1;
                mNaviRouteInfo.direction = 1;
                mNaviRouteInfo.tishiInfo = tishiinfo[1];
                break;
            case 2:
                mNaviRouteInfo.isWheel = 1;
                mNaviRouteInfo.direction = 2;
                mNaviRouteInfo.tishiInfo = tishiinfo[2];
                break;
            default:
                break;
        }

    }

    private void tsSpeech(String info) {
        // Reset to false on a new route and when a turn is passed or skipped, which lets the next
        // turn be announced.
        if (!isSpeechWhell) {
            mTtSpeech.speech(info);
            isSpeechWhell = true;
        }
    }

    //判断方向
    private double judgeDiretion(LatLng... latLngs) {
        // Cross product of B−A and C−A with latitude as x and longitude as y. Because north then
        // east turns clockwise, a positive value puts C right of travel from A towards B, a
        // negative value left, and zero means the points are collinear. Example: A at the origin,
        // B 1 north and C 1 east give 1*1 - 0*0 = 1, right.
        double BA_x = latLngs[1].latitude - latLngs[0].latitude;
        double BA_y = latLngs[1].longitude - latLngs[0].longitude;
        double CA_x = latLngs[2].latitude - latLngs[0].latitude;
        double CA_y = latLngs[2].longitude - latLngs[0].longitude;
        return BA_x * CA_y - BA_y * CA_x;
    }

    /**
     * RouteResult receives the built info, or null when no route line came back. NaviFinish fires
     * on arrival, just before the shared info is cleared.
     */
    public interface WalkingRouteListener {
        void RouteResult(NaviRouteInfo naviRouteInfo);

        void NaviFinish();
    }
}
