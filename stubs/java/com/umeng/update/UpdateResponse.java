/*
 * Stand-in for Umeng's auto-update SDK (com.umeng.update): a newer version's details.
 */
package com.umeng.update;

public class UpdateResponse {
    final String version;
    final String notes;
    final String downloadUrl;

    UpdateResponse(String version, String notes, String downloadUrl) {
        this.version = version;
        this.notes = notes;
        this.downloadUrl = downloadUrl;
    }
}
