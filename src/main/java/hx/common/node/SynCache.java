/*
 * Runnable that sends one HTTP GET to uri, so it can run on another thread. from and to are used
 * only in log messages. Protocol and IO failures are logged and swallowed. Each run creates its
 * own client and shuts down its connection manager at the end.
 */
package hx.common.node;

import hx.log.Log;
import hx.log.UtilLog;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 命令同步类，同步不同节点之间的命令，如清理缓存等。
 *
 */
public class SynCache implements Runnable {
    private static Log log = UtilLog.getLog(SynCache.class.getClass());
    private String uri;
    private String from;
    private String to;
    public SynCache(String uri, String from,String to) {
        this.uri = uri;
        this.from = from;
        this.to = to;
    }
    public void run() {
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpGet httpget = new HttpGet(uri);
            if (log.isDebug()) {
                log.logDebug("执行同步：" + uri);
            }
            httpclient.execute(httpget);
            // The response body is never read. Aborting the request releases the connection
            // without consuming the body.
            httpget.abort();
            if (log.isDebug()) {
                log.logDebug("同步命令已经成功执行：从"+this.from+"发往"+this.to);
            }
        } catch (ClientProtocolException e) {
            if (log.isError()) {
                log.logError("发送同步请求的协议异常:从"+this.from+"发往"+this.to, e);
            }
        } catch (IOException e) {
            if (log.isError()) {
                log.logError("发送同步请求的IO异常,请检查网络是否正常:从"+this.from+"发往"+this.to, e);
            }
        } finally {
            // Runs after success or failure. new HttpGet throws IllegalArgumentException for a
            // malformed uri, which is not caught, but this shutdown still happens.
            httpclient.getConnectionManager().shutdown();
        }
    }
}
