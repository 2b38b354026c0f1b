package org.java.jdom.adapters;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.jdom.DocType;
import org.jdom.JDOMException;
import org.w3c.dom.Document;

public abstract interface DOMAdapter {
  public abstract Document getDocument(File file, boolean validate)
            throws IOException, JDOMException;

  public abstract Document getDocument(InputStream in, boolean validate)
            throws IOException, JDOMException;

  public abstract Document createDocument() throws JDOMException;

  public abstract Document createDocument(DocType dt) throws JDOMException;
}
