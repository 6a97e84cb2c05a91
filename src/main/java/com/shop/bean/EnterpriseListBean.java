/*
 * Declares an empty enterprise list bean with no fields or methods.
 */
package com.shop.bean;

public class EnterpriseListBean {
}
