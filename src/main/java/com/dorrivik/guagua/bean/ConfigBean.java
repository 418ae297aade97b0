package com.dorrivik.guagua.bean;

import com.dorrivik.guagua.base.BaseEntity;

/**
 * Response for getSysInfo. Only code and msg are read.
 */
public class ConfigBean extends BaseEntity {
}
