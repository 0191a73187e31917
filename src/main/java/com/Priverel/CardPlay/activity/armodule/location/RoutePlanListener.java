package com.Priverel.CardPlay.activity.armodule.location;

import com.Priverel.CardPlay.bean.NaviRouteInfo;

/**
 * Callbacks for navigation start, progress and finish, each given the current route info.
 */
public interface RoutePlanListener {
   void naviStart(NaviRouteInfo naviRouteInfo);
   void naviFinish(NaviRouteInfo naviRouteInfo);
   void naviDoing(NaviRouteInfo naviRouteInfo);
}
