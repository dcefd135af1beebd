package com.tencent.net;

// 服务器配置：主机、端口取自系统属性 tencent.net.host / tencent.net.port，默认本机 8090（AppServer 的端口）
public class Config {
    /**
     * Both properties are read when a Config is built; changing them later affects only new
     * instances.
     */
    private final String host = System.getProperty("tencent.net.host", "127.0.0.1");
    private final String port = System.getProperty("tencent.net.port", "8090");

    public String getProtocol() { return "http://"; }

    public String getHost() { return host; }

    // buildUrl 直接接在主机后，故带冒号
    public String getPort() { return ":" + port; }

    public int getThreadCount() { return 3; }

    public int getMaxRequests() { return 64; }

    public int getConnectTimeout() { return 15000; }

    public int getSocketTimeout() { return 30000; }
}
