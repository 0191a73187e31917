/*
 * Stand-in for Baidu's map SDK (see RoutePlanSearch): a result type the app names but never gets.
 */
package com.baidu.mapapi.search.route;

public class IndoorRouteResult {
}
