/*
 * Empty event class; it carries no data, only its type.
 */
package com.solbevel

class TkInitEvent
