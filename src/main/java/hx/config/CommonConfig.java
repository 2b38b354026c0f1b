/*
 * Holds framework settings read from two property bundles: built-in defaults under
 * hx.config.common-config-default, then project values under common-config, which override them
 * key by key. Public getters and setters load both bundles lazily through initConfig on first use.
 * That method clears notLoad only as its final step, so any failed load is retried on the next
 * call. Setters run the load before storing, so their value is not later overwritten by bundle
 * contents. printInfo writes the effective settings to standard output inside a border of
 * asterisks.
 */
package hx.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class CommonConfig {

	/**
	 * Base names of the project and default bundles; initConfig and the two protected name getters
	 * repeat the same literals, so renaming a bundle means changing all three places.
	 */
	private static final String COMMON_CONFIG_NAME = "common-config";
	private static final String COMMON_CONFIG_DEFAULT_NAME = "hx.config.common-config-default";
	/**
	 * cacheTitle is returned both by the public getCacheName and by the protected getCacheTitle.
	 */
	private static String cacheTitle;
	private static String cacheVersion;
	private static String cacheClass;
	private static String dbType;
	private static String datasourceConfigFile;
	private static String logClass;
	private static String cacheExtendConfig;

	private static String webappPath;
	private static String configPath;
	/**
	 * True until initConfig reaches its last line; an exception thrown while loading leaves it
	 * true.
	 */
	private static boolean notLoad = true;

	private static String userTitle;
	private static String userClass;

	/**
	 * Set from the project key configPrefixPath by initConfig, or afterwards by setProjectPath.
	 */
	private static String projectPath;

	/**
	 * Read from neither bundle; it holds only what setContextPath stores and stays null until
	 * then.
	 */
	private static String ContextPath;

	private static String breezeSysDataSource;

	private static String FUSIONCHARTS_PATH_KEY;

	private static String FUSIONCHARTS_TEMP;

	private static String FUSIONCHARTS_DELETE_TIME;

	private static String dataBaseExtendClassName;

	private static String tagPerson;

	private static String tagOrgan;

	private static String clusterUri;

	private static String nodeId;

	private static String urlParser;

	private static String errPage;

	private static String requestPostfix;

	/**
	 * Has no default: it stays null unless the project bundle defines exceptUrl or setExceptUrl is
	 * called.
	 */
	private static String exceptUrl;

	/**
	 * Read from neither bundle; only setEncoding assigns it.
	 */
	private static String encoding;

	private static String ajaxRequest;

	private static String ForbiddenPage;

	private static String FunPermission;

	/**
	 * Built by initConfig from the semicolon-separated DefaultAction string, one entry per
	 * name=value pair.
	 */
	private static Map<String, String> defaultAction;

	private static boolean countAjax;

	private static boolean cluster;

	private static boolean loginVerify;

	private static String loginVerifyClass;

	private static String loginLog;

	private static boolean JspDirectAccess;

	/**
	 * Every public getter follows this pattern: the first call runs initConfig, and later calls
	 * just read the field.
	 */
	public static Map<String, String> getDefaultAction() {
		if (notLoad) {
			initConfig();
		}
		return defaultAction;
	}

	public static boolean isJspDirectAccess() {
		if (notLoad) {
			initConfig();
		}
		return JspDirectAccess;
	}

	private static void setJspDirectAccess(boolean jspDirectAccess) {
		JspDirectAccess = jspDirectAccess;
	}

	public static String getEncoding() {
		if (notLoad) {
			initConfig();
		}
		return encoding;
	}

	/**
	 * Loading before assigning matters here: if the first load came after this call, initConfig
	 * would replace the stored value with the bundle value.
	 */
	public static void setEncoding(String encoding) {
		if (notLoad) {
			initConfig();
		}
		CommonConfig.encoding = encoding;
	}

	public static String getExceptUrl() {
		if (notLoad) {
			initConfig();
		}
		return exceptUrl;
	}

	public static String getForbiddenPage() {
		if (notLoad) {
			initConfig();
		}
		return ForbiddenPage;
	}

	public static String getFunPermission() {
		if (notLoad) {
			initConfig();
		}
		return FunPermission;
	}

	public static String getAjaxRequest() {
		if (notLoad) {
			initConfig();
		}
		return ajaxRequest;
	}

	public static void setExceptUrl(String exceptUrl) {
		if (notLoad) {
			initConfig();
		}
		CommonConfig.exceptUrl = exceptUrl;
	}

	public static boolean isCluster() {
		if (notLoad) {
			initConfig();
		}
		return cluster;
	}

	public static void setCluster(boolean cluster) {
		if (notLoad) {
			initConfig();
		}
		CommonConfig.cluster = cluster;
	}

	public static boolean isCountAjax() {
		if (notLoad) {
			initConfig();
		}
		return countAjax;
	}

	public static String getNodeId() {
		if (notLoad) {
			initConfig();
		}
		return nodeId;
	}

	public static String getClusterUri() {
		if (notLoad) {
			initConfig();
		}
		return clusterUri;
	}

	public static String getDbType() {
		if (notLoad) {
			initConfig();
		}
		return dbType;
	}

	public static String getUrlParser() {
		if (notLoad) {
			initConfig();
		}
		return urlParser;
	}

	public static String getErrPage() {
		if (notLoad) {
			initConfig();
		}
		return errPage;
	}

	public static String getRequestPostfix() {
		if (notLoad) {
			initConfig();
		}
		return requestPostfix;
	}

	public static String getTagPerson() {
		if (notLoad) {
			initConfig();
		}
		return tagPerson;
	}

	public static String getTagOrgan() {
		if (notLoad) {
			initConfig();
		}
		return tagOrgan;
	}

	public static String getDataBaseExtendClassName() {
		if (notLoad) {
			initConfig();
		}
		return dataBaseExtendClassName;
	}

	public static String getCacheName() {
		if (notLoad) {
			initConfig();
		}
		return cacheTitle;
	}

	public static String getCacheVersion() {
		if (notLoad) {
			initConfig();
		}
		return cacheVersion;
	}

	public static String getCacheClass() {
		if (notLoad) {
			initConfig();
		}
		return cacheClass;
	}

	public static String getUserTitle() {
		if (notLoad) {
			initConfig();
		}
		return userTitle;
	}

	public static String getUserClass() {
		if (notLoad) {
			initConfig();
		}
		return userClass;
	}

	public static String getCacheExtendConfig() {
		if (notLoad) {
			initConfig();
		}
		return cacheExtendConfig;
	}

	public static String getLogClassName() {
		if (notLoad) {
			initConfig();
		}
		return logClass;
	}

	public static String getWebappPath() {
		if (notLoad) {
			initConfig();
		}
		return webappPath;
	}

	public static String getConfigPath() {
		if (notLoad) {
			initConfig();
		}
		return configPath;
	}

	public static String getDatasourceConfigFile() {
		if (notLoad) {
			initConfig();
		}
		return datasourceConfigFile;
	}

	public static String getProjectPath() {
		if (notLoad) {
			initConfig();
		}
		return projectPath;
	}

	public static void setProjectPath(String myProjectPath) {
		if (notLoad) {
			initConfig();
		}
		projectPath = myProjectPath;
	}

	public static String getBzSysDataSource() {
		if (notLoad) {
			initConfig();
		}
		return breezeSysDataSource;
	}

	public static String getContextPath() {
		if (notLoad) {
			initConfig();
		}
		return ContextPath;
	}

	public static void setContextPath(String contextPathValue) {
		if (notLoad) {
			initConfig();
		}
		ContextPath = contextPathValue;
	}

	public static String getFusioncharts_Path_Key() {
		if (notLoad) {
			initConfig();
		}
		return FUSIONCHARTS_PATH_KEY;
	}

	public static String getFusioncharts_temp() {
		if (notLoad) {
			initConfig();
		}
		return FUSIONCHARTS_TEMP;
	}

	public static String getFusioncharts_Delete_Temp_Key() {
		if (notLoad) {
			initConfig();
		}
		return FUSIONCHARTS_DELETE_TIME;
	}

	/**
	 * Returns the same text as COMMON_CONFIG_NAME.
	 */
	protected static String getCommonConfigName() {
		return "common-config";
	}

	protected static String getCommonConfigDefaultName() {
		return "hx.config.common-config-default";
	}

	/**
	 * The protected getters read their fields directly and never call initConfig, so before the
	 * first load they return null or false.
	 */
	protected static String getCacheTitle() {
		return cacheTitle;
	}

	protected static String getLogClass() {
		return logClass;
	}

	protected static String getBreezeSysDataSource() {
		return breezeSysDataSource;
	}

	protected static boolean isLoginVerify() {
		return loginVerify;
	}

	protected static String getLoginVerifyClass() {
		return loginVerifyClass;
	}

	protected static String getLoginLog() {
		return loginLog;
	}

	private static void initConfig() {
		// Keys in the defaults bundle are read without a guard, so each must exist there. A
		// missing key throws MissingResourceException and stops loading with notLoad still true.
		ResourceBundle dp = ResourceBundle.getBundle("hx.config.common-config-default");
		cacheTitle = dp.getString("cache.title");
		urlParser = dp.getString("UrlParser");
		// Kept in a local rather than parsed at once, so the project bundle can replace it before
		// the map is built.
		String dAction = dp.getString("DefaultAction");
		FunPermission = dp.getString("FunPermission");
		ForbiddenPage = dp.getString("ForbiddenPage");
		errPage = dp.getString("ErrPage");
		requestPostfix = dp.getString("RequestPostfix");
		cacheVersion = dp.getString("cache.version");
		cacheClass = dp.getString("cache.class");
		logClass = dp.getString("log.class");
		cacheExtendConfig = dp.getString("cache.extendConfig");
		configPath = dp.getString("configPath");
		datasourceConfigFile = dp.getString("datasourceConfigFile");
		userTitle = dp.getString("user.title");
		ajaxRequest = dp.getString("AjaxRequest");
		userClass = dp.getString("user.class");
		breezeSysDataSource = dp.getString("breeze.sys.dataSource");
		tagPerson = dp.getString("tag.person");
		tagOrgan = dp.getString("tag.organ");

		FUSIONCHARTS_PATH_KEY = dp.getString("FusionCharts_Path");
		FUSIONCHARTS_TEMP = dp.getString("FusionCharts_Temp");
		FUSIONCHARTS_DELETE_TIME = dp.getString("FusionCharts_Delete_Temp");

		dataBaseExtendClassName = dp.getString("dataBaseExtendClassName");
		clusterUri = dp.getString("clusterUri");
		// Boolean.parseBoolean gives true only for "true" in any letter case; any other text, such
		// as "yes" or "1", gives false.
		countAjax = Boolean.parseBoolean(dp.getString("CountAjax"));
		cluster = Boolean.parseBoolean(dp.getString("cluster"));

		loginVerify = Boolean.parseBoolean(dp.getString("login.verify"));
		loginLog = dp.getString("login.log.class");
		loginVerifyClass = dp.getString("login.verify.class");

		// No default key exists for this flag, so it is false unless the project bundle sets
		// JspDirectAccess.
		JspDirectAccess = false;

		// project settings override the defaults where present
		ResourceBundle p = ResourceBundle.getBundle("common-config");
		// dbtype is required: without it loading stops here.
		try {
			// dbType has no default at all; the wrapping RuntimeException reaches whichever getter
			// or setter triggered the load.
			dbType = p.getString("dbtype");
		} catch (Exception e) {
			throw new RuntimeException("Common-config.properties中必须指定数据库类型dbtype", e);
		}
		// The exception is not thrown, so a missing nodeId leaves nodeId null.
		try {
			nodeId = p.getString("nodeId");
		} catch (Exception e) {
			new RuntimeException("Common-config.properties中必须指定节点名称nodeId", e);
		}
		try {
			// Each guarded read from here on replaces the default only when the project bundle has
			// the key. A missing key throws MissingResourceException, which is swallowed, leaving
			// the default value in place.
			tagPerson = p.getString("tag.person");
		} catch (Exception e) {
		}
		try {
			tagOrgan = p.getString("tag.organ");
		} catch (Exception e) {
		}

		try {
			dAction = p.getString("DefaultAction");
		} catch (Exception e) {
		}
		try {
			ajaxRequest = p.getString("AjaxRequest");
		} catch (Exception e) {
		}

		// For example "list=doList;edit=doEdit" gives list→doList and edit→doEdit. A piece without
		// "=" is dropped, "a=b=c" maps a→b, and a repeated name keeps its last value. An empty
		// string yields an empty map.
		String[] daArray = dAction.split(";");
		defaultAction = new HashMap<>();
		for (int i = 0; i < daArray.length; i++) {
			String str = daArray[i];
			String[] ac = str.split("=");
			if (ac.length >= 2) {
				defaultAction.put(ac[0], ac[1]);
			}
		}
		try {
			countAjax = Boolean.parseBoolean(p.getString("CountAjax"));
		} catch (Exception e) {
		}
		try {
			loginVerify = Boolean.parseBoolean(p.getString("login.verify"));
		} catch (Exception e) {
		}
		try {
			JspDirectAccess = Boolean.parseBoolean(p.getString("JspDirectAccess"));
		} catch (Exception e) {
		}
		try {
			loginLog = p.getString("login.log.class");
		} catch (Exception e) {
		}
		try {
			loginVerifyClass = p.getString("login.verify.class");
		} catch (Exception e) {
		}
		try {
			cluster = Boolean.parseBoolean(p.getString("cluster"));
		} catch (Exception e) {
		}
		try {
			clusterUri = p.getString("clusterUri");
		} catch (Exception e) {
		}
		try {
			dataBaseExtendClassName = p.getString("dataBaseExtendClassName");
		} catch (Exception e) {
		}
		try {
			cacheTitle = p.getString("cache.title");
		} catch (Exception e) {
		}
		try {
			cacheVersion = p.getString("cache.version");
		} catch (Exception e) {
		}
		try {
			cacheClass = p.getString("cache.class");
		} catch (Exception e) {
		}
		try {
			logClass = p.getString("log.class");
		} catch (Exception e) {
		}
		try {
			cacheExtendConfig = p.getString("cache.extendConfig");
		} catch (Exception e) {
		}
		try {
			configPath = p.getString("configPath");
		} catch (Exception e) {
		}
		try {
			datasourceConfigFile = p.getString("datasourceConfigFile");
		} catch (Exception e) {
		}
		try {
			userTitle = p.getString("user.title");
		} catch (Exception e) {
		}
		try {
			userClass = p.getString("user.class");
		} catch (Exception e) {
		}
		try {
			breezeSysDataSource = p.getString("breeze.sys.dataSource");
		} catch (Exception e) {
		}
		try {
			urlParser = p.getString("UrlParser");
		} catch (Exception e) {
		}
		try {
			errPage = p.getString("ErrPage");
		} catch (Exception e) {
		}
		try {
			ForbiddenPage = p.getString("ForbiddenPage");
		} catch (Exception e) {
		}
		try {
			FunPermission = p.getString("FunPermission");
		} catch (Exception e) {
		}
		try {
			exceptUrl = p.getString("exceptUrl");
		} catch (Exception e) {
		}
		try {
			requestPostfix = p.getString("RequestPostfix");
		} catch (Exception e) {
		}
		// A missing configPrefixPath sets projectPath to null. An empty value leaves projectPath
		// as it was, and any other value replaces it.
		try {
			String cpp = p.getString("configPrefixPath");
			if (!"".equals(cpp)) {
				projectPath = cpp;
			}
		} catch (Exception e) {
			projectPath = null;
		}
		// Set last so that no getter skips loading while some fields are still unassigned.
		notLoad = false;
	}

	/**
	 * Builds one labelled line per setting, then frames them in asterisks. Fields are read
	 * directly; only getContextPath and getProjectPath can trigger a load.
	 */
	public static void printInfo() {
		List<String> s = new ArrayList<>();
		s.add("人员实现类:\tuser.class=" + userClass);
		s.add("TagLib中人员实现类配置:\ttag.person=" + tagPerson);
		s.add("TagLib中组织实现类配置:\ttag.organ=" + tagOrgan);

		s.add("列表使用Ajax调用(系统中存在现实大量数据时建议值为true):\tCountAjax=" + countAjax);
		s.add("集群缓存同步:\tcluster=" + cluster);
		s.add("集群服务url:\tclusterUri=" + clusterUri);
		s.add("缓存实现类(cluster=true时cache.class必须为hx.cache.JCSClusterCache):\tcache.class=" + cacheClass);
		s.add("缓存的扩展配置:\tcache.extendConfig=" + cacheExtendConfig);
		s.add("数据库扩展实现类,可实现系统统一的数据操作过滤,类似数据库的触发器:\tdataBaseExtendClassName=" +
						dataBaseExtendClassName);

		s.add("系统日志的实现类:\tlog.class=" + logClass);
		s.add("配置文件相对(configPrefixPath)的路径:\tconfigPath=" + configPath);
		s.add("数据库配置文件名称:\tdatasourceConfigFile=" + datasourceConfigFile);
		s.add("Breeze的系统数据源名称:\tbreeze.sys.dataSource=" + breezeSysDataSource);
		s.add("AJAX的请求路径:\tAjaxRequest=" + ajaxRequest);

		s.add("控制器中对请求路径的解析类:\tUrlParser=" + urlParser);
		s.add("控制器错误页面:\tErrPage=" + errPage);

		s.add("禁止访问页面:\tForbiddenPagePage=" + ForbiddenPage);
		s.add("Action中功能权限验证实现:\tFunPermission=" + FunPermission);
		s.add("JSP直接访问:\tJspDirectAccess=" + JspDirectAccess);
		s.add("默认的请求后缀:\tRequestPostfix=" + requestPostfix);

		s.add("项目上下文根(自行获取,无需配置):\tContextPath=" + getContextPath());

		s.add("配置文件前缀路径,如果强制指定项目以外的路径,请配置,否则请不要配置:\tconfigPrefixPath=" +
						getProjectPath());
		s.add("图片验证码开启状态:\tlogin.verify=" + loginVerify);
		s.add("图片验证码实现类:\tlogin.verify.class=" + loginVerifyClass);
		s.add("登录日志记录实现类:\tlogin.log.class=" + loginLog);

		int maxLength = 0;
		int len = s.size();
		for (int i = 0; i < len; i++) {
			// Widths are counted in bytes of the platform default charset, not in characters, so
			// lines with Chinese text count wider than they display.
			int j = s.get(i).getBytes().length;
			if (j > maxLength) {
				maxLength = j;
			}
		}
		String title = "****Breeze配置信息";
		// The border is the longest line plus 8, which covers the four-character "**  " prefix
		// with room to spare; a 100-byte longest line gives a 108-star border.
		int start = maxLength + 8;
		StringBuffer startb = new StringBuffer();
		for (int i = 0; i < start; i++) {
			startb.append("*");
		}
		// The title line keeps the border width by dropping as many stars as the title has bytes.
		// Under UTF-8 the title is 22 bytes, so with a 108-star border, 86 stars follow it.
		System.out.println(title + startb.toString().substring(title.getBytes().length));
		for (int i = 0; i < len; i++) {
			System.out.println("**  " + s.get(i));
		}
		// The closing border has the full start width, matching the title line.
		System.out.println(startb.toString());
	}
}
