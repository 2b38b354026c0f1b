package org.java.jdom.filter;

import java.io.Serializable;

public abstract interface Filter extends Serializable {
  public abstract boolean matches(Object paramObject);
}
