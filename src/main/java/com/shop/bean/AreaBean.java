/*
 * Declares an empty area bean class with no fields or methods.
 */
package com.shop.bean;

public class AreaBean {
}
