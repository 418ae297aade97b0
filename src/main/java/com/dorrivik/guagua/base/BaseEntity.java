/*
 * Common envelope for server replies: a code and a msg, both stored as strings.
 */
package com.dorrivik.guagua.base;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    public String msg;
    public String code;
}
