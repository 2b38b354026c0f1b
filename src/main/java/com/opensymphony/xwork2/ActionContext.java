/*
 * Declares an empty class in this package, with no fields, constructors or methods.
 */
package com.opensymphony.xwork2;

public class ActionContext {

}
