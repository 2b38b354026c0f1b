/*
 * Serializable bean describing one worker node in a cluster by protocol, IP address, port, context
 * path, cluster id and a to value. All of them are held as strings, with no parsing or checks.
 */
package hx.common.node;

import java.io.Serializable;

/**
 * 集群中的一个工作节点
 */
public class NodeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String protocol;

	private String ipAddress;

	/**
	 * Kept as text. Nothing in this class checks that it is numeric.
	 */
	private String port;

	private String contextPath;

	private String to;

	private String clusterId;

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getClusterId() {
		return clusterId;
	}

	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}
}
