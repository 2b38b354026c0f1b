/*
 * Copies the image size, image path, strNum and codeType attributes into the context map. The
 * image path is prefixed with the request's context path.
 */
package hx.taglib;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * 验证码标签
 */
@SuppressWarnings({"deprecation","unchecked"})
public class ValiCodeTag extends BzTagSupport
{
	private static final long serialVersionUID = 3458790654152480802L;
	
	private String imgWidth;
	private String imgHeight;
	private String imgPath;
	private String strNum;
	private String codeType;
	

	public String getCodeType() 
	{
		return codeType;
	}

	public void setCodeType(String codeType) 
	{
		this.codeType = codeType;
	}

	public String getStrNum() 
	{
		return strNum;
	}

	public void setStrNum(String strNum) 
	{
		this.strNum = strNum;
	}

	public String getImgWidth() 
	{
		return imgWidth;
	}

	public void setImgWidth(String imgWidth) 
	{
		this.imgWidth = imgWidth;
	}

	public String getImgHeight() 
	{
		return imgHeight;
	}

	public void setImgHeight(String imgHeight) 
	{
		this.imgHeight = imgHeight;
	}

	public String getImgPath() 
	{
		return imgPath;
	}

	public void setImgPath(String imgPath) 
	{
		this.imgPath = imgPath;
	}

	protected void doEnd(Map context) throws JspException 
	{
		
	}

	protected void doStart(Map context) throws JspException 
	{
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		// Only a null attribute is skipped; an empty string is still put into the context.
		if(imgWidth != null)
		{
			context.put("imgWidth", imgWidth);
		}
		if(imgHeight != null)
		{
			context.put("imgHeight", imgHeight);
		}
		// E.g. context path "/app" and imgPath "img/code" give "/app/img/code".
		if(imgPath != null)
		{
			// Only the value put into the context gets the context path; the field stays as set.
			context.put("imgPath", request.getContextPath() + "/" + imgPath);
		}
		if(strNum != null)
		{
			context.put("strNum", strNum);
		}
		if(codeType != null)
		{
			context.put("codeType", codeType);
		}
	}

	protected String[] getEndTagName() throws JspException 
	{
		return null;
	}

	protected String[] getStartTagName() throws JspException 
	{
		return new String[]{"valiCode","head"};
	}

}
