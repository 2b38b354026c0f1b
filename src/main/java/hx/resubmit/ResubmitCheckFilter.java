/*
 * Servlet filter that blocks repeated form submissions by keeping, per session, a map from token
 * keys to expected values. A request naming a key in its RESUBMIT_TOKEN parameter has that key's
 * stored value replaced by a random UUID. It is stopped if it sent a non-empty value that differs
 * from the previous stored value, and stopped requests are forwarded to the tip page or receive a
 * fixed message.
 */
package hx.resubmit;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class ResubmitCheckFilter implements Filter {
	
	private String tipPageUrl = null;
	
	public void destroy() {
	}
	
	public static String getTokenValue( HttpServletRequest req, String token ){
		@SuppressWarnings("unchecked")
		Map<String,String> tokenMap = (Map<String,String>)req.getSession().getAttribute("RESUBMIT_TOKEN");
		if( tokenMap == null ){
			tokenMap = new HashMap<String,String>();
			req.getSession().setAttribute( "RESUBMIT_TOKEN", tokenMap );
		}
		return tokenMap.get( token );
	}
	
	public static void setTokenValue( HttpServletRequest req, String token, String value ){
		@SuppressWarnings("unchecked")
		Map<String,String> tokenMap = (Map<String,String>)req.getSession().getAttribute("RESUBMIT_TOKEN");
		if( tokenMap == null ){
			tokenMap = new HashMap<String,String>();
			req.getSession().setAttribute( "RESUBMIT_TOKEN", tokenMap );
		}
		tokenMap.put( token, value );
	}
	
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest)request;
		String token = req.getParameter( "RESUBMIT_TOKEN" );
		if( token != null && !"".equals(token) ){
			String tokenValue = req.getParameter( token );
			String storedValue = getTokenValue( req, token );
			// Rotating the value before comparing means each stored value is accepted at most
			// once. If key t stored abc, the first submit of abc passes and stores a new UUID, so
			// resubmitting abc is then blocked.
			setTokenValue( req, token, UUID.randomUUID().toString() );
			if( tokenValue != null && !"".equals(tokenValue) ){
				if( storedValue != null ){
					if( !storedValue.equals(tokenValue) ){
						if( tipPageUrl != null ){
							req.getRequestDispatcher(tipPageUrl).forward(request, response);
						}else{
							response.getOutputStream().write( "<br/><br/><br/><br/><center>刷新页面会导致重复提交数据，已禁止刷新操作；如需继续操作，请重新打开页面！<center>".getBytes() );
						}
						return;
					}
				}
			}
		}
		chain.doFilter(request, response);
	}
	
	public void init(FilterConfig fConfig) throws ServletException {
		tipPageUrl = fConfig.getInitParameter( "tipPageUrl" );
		if( tipPageUrl != null ){
			// A blank tipPageUrl counts as unset, so the inline message is used instead.
			if( "".equals(tipPageUrl.trim()) ){
				tipPageUrl = null;
			}
		}
	}
}
