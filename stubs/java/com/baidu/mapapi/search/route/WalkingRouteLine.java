/*
 * Stand-in for Baidu's map SDK (see RoutePlanSearch): a walking route of one straight step.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WalkingRouteLine {

    public static class WalkingStep {
        private final List<LatLng> wayPoints;

        WalkingStep(LatLng from, LatLng to) {
            wayPoints = Arrays.asList(from, to);
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    private final LatLng from;
    private final LatLng to;

    WalkingRouteLine(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
    }

    public int getDistance() {
        return (int) Math.round(DistanceUtil.getDistance(from, to));
    }

    public RouteNode getStarting() {
        return new RouteNode(from);
    }

    public RouteNode getTerminal() {
        return new RouteNode(to);
    }

    public List<WalkingStep> getAllStep() {
        return Collections.singletonList(new WalkingStep(from, to));
    }
}
