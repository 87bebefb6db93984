/*
 * Product and speed-test URLs. ServiceEndpoints applies an empty section, so each URL is the
 * server address followed directly by its annotated path.
 */
package com.zenvitor.android.help_classes.config;

class SpeedEndpoints extends ConfigSection {
    @RemotePath("/api/Product")
    String product;

    @RemotePath("/api/CheckSpeed/TestLatency")
    String testLatency;

    @RemotePath("/api/CheckSpeed/TestSpeed")
    String testSpeed;

    @RemotePath("/api/CheckSpeed/GetFileDownloadUrl")
    String fileDownload;

    @RemotePath("/api/CheckSpeed/TestFileUploadSpeed")
    String fileUploadSpeed;
}
