/*
 * Empty class; an instance carries only its type.
 */
package com.dorrivik.guagua.bean;

public class InitEvent {
}
