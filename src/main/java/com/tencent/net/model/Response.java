/*
 * Immutable pair of HTTP status code and body text, which PostTask.send builds from each answer it
 * reads, whatever the status.
 */
package com.tencent.net.model;

// 服务器的应答：状态码和内容
public class Response {
    private final int code;
    private final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() { return code; }

    public String getBody() { return body; }
}
