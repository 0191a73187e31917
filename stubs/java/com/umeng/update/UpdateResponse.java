/*
 * Stand-in for Umeng's auto-update SDK (com.umeng.update): an update's details (there are none).
 */
package com.umeng.update;

public class UpdateResponse {
}
